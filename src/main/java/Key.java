/**
 * 键处理
 */

public abstract class Key
{
  /**
   * Device key codes for the game actions, set by mapGameKey; they stay 0 until it is called.
   */
  public static byte UP, DOWN, LEFT, RIGHT, FLEFT, FRIGHT, FIRE, STAR;

  /**
   * Key codes for the ten number-key slots, filled by mapNumberKey.
   */
  public static byte[] KEY = new byte[10];

  private static boolean isUp, isDown, isLeft, isRight;

  private static boolean isFunLeft, isFunRight, isFire, isStar;

  /**
   * Pressed state for each KEY slot, kept in step by keyPressed and keyRelease.
   */
  public static boolean[] isKey = new boolean[10];

  public static void resetAllKey()
  {
    isUp = false;
    isDown = false;
    isLeft = false;
    isRight = false;
    isFunLeft = false;
    isFunRight = false;
    isFire = false;
    isStar = false;
    for(int i = 0, l = isKey.length; i < l; i++) isKey[i] = false;
  } // resetAllKey

  public static void mapGameKey(byte fup, byte fdown, byte fleft, byte fright,
      byte ffleft, byte ffright, byte ffire, byte fstar)
  {
    UP = fup;
    DOWN = fdown;
    LEFT = fleft;
    RIGHT = fright;
    FLEFT = ffleft;
    FRIGHT = ffright;
    FIRE = ffire;
    STAR = fstar;
  } // mapGameKey

  public static void mapNumberKey(byte[] keyBuffer)
  {
    // Copies exactly ten codes; a shorter buffer throws ArrayIndexOutOfBoundsException.
    for(int i = 0; i < 10; i++) KEY[i] = keyBuffer[i];
  } // mapNumberKey

  public static void keyPressed(int keyCode)
  {
    // Every slot and flag whose code matches is set, so a code mapped to both a number slot and a
    // game key marks both. Codes are bytes, so an int keyCode outside -128 to 127 never matches.
    for(int i = 0, l = isKey.length; i < l; i++)
      if(keyCode == KEY[i]) isKey[i] = true; // if
    if(keyCode == UP) isUp = true; // if
    if(keyCode == DOWN) isDown = true; // if
    if(keyCode == LEFT) isLeft = true; // if
    if(keyCode == RIGHT) isRight = true; // if
    if(keyCode == FLEFT) isFunLeft = true; // if
    if(keyCode == FRIGHT) isFunRight = true; // if
    if(keyCode == FIRE) isFire = true; // if
    if(keyCode == STAR) isStar = true; // if
  } // keyPressed

  public static boolean getKeyState(byte key)
  {
    // Number slots are checked first: if a code is both a number key and a game key, the number
    // slot's state is returned.
    for(int i = 0, l = isKey.length; i < l; i++)
      if(key == KEY[i]) return isKey[i]; // if
    if(key == UP) return isUp; // if
    if(key == DOWN) return isDown; // if
    if(key == LEFT) return isLeft; // if
    if(key == RIGHT) return isRight; // if
    if(key == FLEFT) return isFunLeft; // if
    if(key == FRIGHT) return isFunRight; // if
    if(key == FIRE) return isFire; // if
    if(key == STAR) return isStar; // if
    return false;
  } // getKeyState

  public static void keyRelease(int keyCode)
  {
    // Clears exactly what keyPressed set for the same code.
    for(int i = 0, l = isKey.length; i < l; i++)
      if(keyCode == KEY[i]) isKey[i] = false; // if
    if(keyCode == UP) isUp = false; // if
    if(keyCode == DOWN) isDown = false; // if
    if(keyCode == LEFT) isLeft = false; // if
    if(keyCode == RIGHT) isRight = false; // if
    if(keyCode == FLEFT) isFunLeft = false; // if
    if(keyCode == FRIGHT) isFunRight = false; // if
    if(keyCode == FIRE) isFire = false; // if
    if(keyCode == STAR) isStar = false; // if
  } // keyRelease

} // Key类
