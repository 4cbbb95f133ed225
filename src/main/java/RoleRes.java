/*
 * Holds one character's state: animation resources for each action, a position in fixed-point
 * units, a facing angle, and per-character flags and timers. One grid cell spans 128 units, and a
 * cell's centre is at cell*128+64. setCurrentAction copies the chosen action's file and frame
 * values into the active fields and derives frameStep, which nextFrame or nextFrameRoll then
 * advance. For movement, setTarget or setTargetGrid set tx/ty, moveToTarget steps x or y toward
 * them once per call, and turnToTarget rotates direct toward tdirect by tspeed per call. Angles
 * use a scale where 4096 is a full turn, DOWN is 0, RIGHT is 1024, LEFT is -1024 and UP is -2048.
 */
import java.util.Stack;
import java.util.Vector;

//人物模型
class RoleRes {
	static final byte WAIT_ACTION 			= 1;
	static final byte RUN_ACTION 			= 2;
	static final byte CLOSE_ACTION 			= 3;
	static final byte PUSH_ACTION 			= 4;
	static final byte KNOCK_ACTION 			= 5;
	static final byte CLOSE_LEFT_ACTION 	= 6;
	static final byte CLOSE_RIGHT_ACTION 	= 7;
	
	static final byte TO_BOMB_ACTION 		= 8;
	static final byte BOMB_ACTION 			= 9;
	static final byte BOMB_TO_STAND_ACTION 	= 10;
	static final byte LOST_ACTION 			= 11;
	static final byte DIE_ACTION 			= 12;
	static final byte TO_BOMB_ACTION_BACK 	= 13;
	static final byte BOMB_ACTION_BACK 		= 14;
	static final byte BOMB_TO_STAND_ACTION_BACK 	= 15;
	static final byte KNOCK_TO_CLOSE_ACTION	= 16;
	
	static final byte TO_KILL_ACTION 			= 17;
	static final byte KILL_ACTION 				= 18;
	static final byte TO_BE_KILLED_ACTION 		= 19;
	static final byte BE_KILLED_ACTION 			= 20;
	
	//无方向
	public static final byte NONE			=	0;
	
	//方向 0为无方向
	public static final byte UP				=	1;
	public static final byte DOWN			=	8;
	public static final byte LEFT			=	2;
	public static final byte RIGHT			=	7;
	public static final byte UP_LEFT		=	3;
	public static final byte UP_RIGHT		=	6;
	public static final byte DOWN_LEFT		=	4;
	public static final byte DOWN_RIGHT		=	5;
	//
	public static final byte PLAYER			= 	0;
	public static final byte ENEMY 			= 	1;
	public static final byte NPC 			= 	2;
	//state
	public static final byte STATE_NONE			=	0;
	public static final byte STATE_PATROL		=	1;
	public static final byte STATE_HEAR_SOUND	=	2;
	public static final byte STATE_TO_SOUND		=	3;
	public static final byte STATE_SOUND_MAZE	=	4;
	public static final byte STATE_TO_PATROL	=	5;
	public static final byte STATE_TO_ROLE		=	6;
	
	public byte state = STATE_NONE;
	public Integer id;		//role id
	public String name;		//role name

	//RES空间－－－－－－－－－－－－－－－－－－－－－
		public String modelFile			= null;	//模型资源文件
		public String textureFile		= null;	//纹理资源文件
		public String actionFile		= null;	//动作资源文件
		//basic
		public boolean autoAction		= true;
		public boolean backPlay			= false;
		
		//WAIT_ACTION
		public String actionWaitFile		= null;	//动作资源文件
		/**
		 * Each FrameNum field must be non-zero before its action is selected, because
		 * setCurrentAction divides the matching FrameMax by it.
		 */
		public int actionWaitFrameNum = 0;//动作帧数
		public int actionWaitFrameMax = 0;//用于保存动作信息的最大帧。
		//RUN_ACTION
		public String actionRunFile		= null;	//动作资源文件	
		public int actionRunFrameNum = 0;//动作帧数
		public int actionRunFrameMax = 0;//用于保存动作信息的最大帧。
		//PUSH_ACTION
		public String actionPushFile		= null;	//动作资源文件
		public int actionPushFrameNum = 0;//动作帧数
		public int actionPushFrameMax = 0;//用于保存动作信息的最大帧。
		//CLOSE_ACTION
		public String actionCloseFile		= null;	//动作资源文件
		public int actionCloseFrameNum = 0;//动作帧数
		public int actionCloseFrameMax = 0;//用于保存动作信息的最大帧。
		//CLOSE_LEFT_ACTION
		public String actionCloseLeftFile	= null;	//动作资源文件
		public int actionCloseLeftFrameNum = 0;//动作帧数
		public int actionCloseLeftFrameMax = 0;//用于保存动作信息的最大帧。
		//CLOSE_RIGHT_ACTION
		public String actionCloseRightFile	= null;	//动作资源文件
		public int actionCloseRightFrameNum = 0;//动作帧数
		public int actionCloseRightFrameMax = 0;//用于保存动作信息的最大帧。
		//TO_BOMB_ACTION
		public String actionToBombFile	= null;	//动作资源文件
		public int actionToBombFrameNum = 0;//动作帧数
		public int actionToBombFrameMax = 0;//用于保存动作信息的最大帧。
		//BOMB_ACTION
		public String actionBombFile	= null;	//动作资源文件
		public int actionBombFrameNum = 0;//动作帧数
		public int actionBombFrameMax = 0;//用于保存动作信息的最大帧。
		//BOMB_TO_STAND_ACTION
		public String actionBombToStandFile	= null;	//动作资源文件
		public int actionBombToStandFrameNum = 0;//动作帧数
		public int actionBombToStandFrameMax = 0;//用于保存动作信息的最大帧。
		//LOST_ACTION
		public String actionLostFile	= null;	//动作资源文件
		public int actionLostFrameNum = 0;//动作帧数
		public int actionLostFrameMax = 0;//用于保存动作信息的最大帧。
		//DIE_ACTION
		public String actionDieFile	= null;	//动作资源文件
		public int actionDieFrameNum = 0;//动作帧数
		public int actionDieFrameMax = 0;//用于保存动作信息的最大帧。
		//KNOCK_ACTION
		public String actionKnockFile		= null;	//动作资源文件
		public int actionKnockFrameNum = 0;//动作帧数
		public int actionKnockFrameMax = 0;//用于保存动作信息的最大帧。
		//KNOCK_TO_CLOSE_ACTION
		public String actionKnockToCloseFile		= null;	//动作资源文件
		public int actionKnockToCloseFrameNum = 0;//动作帧数
		public int actionKnockToCloseFrameMax = 0;//用于保存动作信息的最大帧。
		//TO_KILL_ACTION
		public String actionToKillFile		= null;	//动作资源文件
		public int actionToKillFrameNum = 0;//动作帧数
		public int actionToKillFrameMax = 0;//用于保存动作信息的最大帧。
		//KILL_ACTION
		public String actionKillFile		= null;	//动作资源文件
		public int actionKillFrameNum = 0;//动作帧数
		public int actionKillFrameMax = 0;//用于保存动作信息的最大帧。
		//TO_BE_KILLED_ACTION
		public String actionToBeKilledFile		= null;	//动作资源文件
		public int actionToBeKilledFrameNum = 0;//动作帧数
		public int actionToBeKilledFrameMax = 0;//用于保存动作信息的最大帧。
		//BE_KILLED_ACTION
		public String actionBeKilledFile		= null;	//动作资源文件
		public int actionBeKilledFrameNum = 0;//动作帧数
		public int actionBeKilledFrameMax = 0;//用于保存动作信息的最大帧。
		
	//-------------------------------------------------------------------------
	public Vector trackList = new Vector();
	public Vector itemList = new Vector();//item
	
	public boolean isKill=false;//是否死亡
	public int killTick=0;
	
	//迷惑
	public boolean isMaze=false;//是否迷惑,自己看不到周围,只能看到自己
	public int mazeTick=0;

	public int shockTick=0;//震荡砍人记时标记
	public boolean isShock=false;//是否震荡砍人
	
	public boolean isBeFound = false;//是否被发现
	public boolean isFound = false;//是否在视野发现，不进入战斗模式
	public  int isBeFoundTick = 0;
	public  boolean oldBeFound = false;
	public boolean isFoundEnemy = false;// 是否发现了敌人
	public boolean isRenderAfter = false;//剧情中是否渲染在人后一个单位
	public boolean isAutoDirect = false;//移动时是否自动转向。
	/*
	 * Track data
	 */
	public int  nowTrack = 0;	//now which track 
	public int  nowTrackWait = 0;//how long to wait.
	
	// 当前动作
	public byte currentAction;
	
	public Stack targetStack = new Stack();
	public int lostTick = -1;
	
	//pos data
	public int speed = 0;
	/**
	 * x, y and z are in fixed-point units, tx, ty and tz are the movement target, and gx, gy and
	 * gz are grid indices; setGrid keeps x equal to gx*128+64.
	 */
	public int x=0,y=0,z=0;
	public int tx=0,ty=0,tz=0;
	/**
	 * tdirect is the heading turnToTarget rotates toward, and tspeed is the largest change it
	 * makes per call.
	 */
	public int direct = 0;
	public int tdirect = 0;
	public int tspeed = 0;
	public int gx=0,gy=0,gz=0;

	//animation data
	public int frame = 0;
	public int frameMax = 0;//用于保存动作信息的最大帧。
	/**
	 * frame runs between 0 and frameMax in steps of frameStep, and frameNum is the divisor used to
	 * derive that step.
	 */
	public int frameStep = 0;
	
	public int actionID = -1;
	public int frameNum = 0;

	// 减速效果所用
    public boolean halfSpeed = false;
    
    //减速减慢4倍
    public boolean slowSpeed = false;

//	5=下右
//	6=右上
//	7=右
//	8=下
//	1=上
//	2=左
//	3=左上
//	4=左下
//	0=无方向
	
	/**
	 * 由单位换算到点。
	 * @param originalPoint
	 * @return pixel
	 */
	public static int GridtoPoint(int originalPoint){
		// Shifting left by 7 multiplies by 128 and adding 64 moves to the cell centre, so grid 3
		// gives 384+64=448.
		return (originalPoint<<7) + 64;
	}

	public void release(){
	}

	public RoleRes(int id) {
		super();
		this.id = new Integer(id);
	}

	public Vector getTrackList() {
		return trackList;
	}

	public void addTrack(Track track) {
		this.trackList.addElement(track);
	}

	public boolean isOnCenter() {
		// (x>>7)<<7 clears the low 7 bits, so it equals x-64 only when x mod 128 is 64. x=448
		// gives 384==384 (true), while x=450 gives 384!=386 (false). The arithmetic shift floors,
		// so x=-64 also passes (-128==-128).
		if ((x >> 7) << 7 == x - 64 && (y >> 7) << 7 == y - 64)
			return true;
		return false;
	}

	public boolean belongItem(int id) {
		// Every element of itemList is cast to Integer and compared by value in a linear scan.
		for (int k = 0; k < itemList.size(); k++) {
			if (((Integer) itemList.elementAt(k)).intValue() == id)
				return true;
		}
		return false;
	}

	
	
	//Animation

	
	//	 <-   m   ->
	//	frame step
	//	*--*--*--*--*
	//	0  1  2  3  4
	//	|-No--|	
	
	
	//没有roll！
public boolean nextFrame()
{		
	// Going forward with frameMax 8 and step 2, frames 2, 4, 6 and 8 return true, and the next
	// call reaches 10, clamps to 8 and returns false; going backward mirrors this at 0.
	if( !backPlay )
	{		
		frame+=frameStep;
		if( frame>frameMax  )
		{		
			frame = frameMax;
			return false;//false = finish animation.
		}
	}
	else
	{
		frame -=frameStep;
		if(frame<0)
		{		
			frame = 0;
			return false;//false = finish animation.
		}
	}
	return true;
}

//循环播放
public void nextFrameRoll()
{		
	if( !backPlay )
	{		
		// On overshoot the frame restarts at exactly 0 (or frameMax when going backward), so the
		// leftover from the overshoot is dropped.
		frame+=frameStep;
		if( frame>frameMax  )
		{		
			frame = 0;
		}
	}
	else
	{
		frame -=frameStep;
		if(frame<0)
		{		
			frame = frameMax;
		}
	}
}

public byte getCurrentAction(){
	return this.currentAction;
}

public void setCurrentAction(byte action)
{
	currentAction = action;
	
	// Action codes not listed here keep the previous actionFile, frameNum and frameMax. Each _BACK
	// code reuses its forward action's resources, and this method does not change backPlay.
	switch(action) {
	case WAIT_ACTION:
		actionFile = actionWaitFile;
		frameNum = actionWaitFrameNum;
		frameMax = actionWaitFrameMax;
		break;
	case RUN_ACTION:		
		actionFile = actionRunFile;
		frameNum = actionRunFrameNum;
		frameMax = actionRunFrameMax;
		break;
	case CLOSE_ACTION:
		actionFile = actionCloseFile;
		frameNum = actionCloseFrameNum;
		frameMax = actionCloseFrameMax;
		break;
	case PUSH_ACTION:
		actionFile = actionPushFile;
		frameNum = actionPushFrameNum;
		frameMax = actionPushFrameMax;
		break;
	case KNOCK_ACTION:
		actionFile = actionKnockFile;
		frameNum = actionKnockFrameNum;
		frameMax = actionKnockFrameMax;
		break;
	case CLOSE_LEFT_ACTION:
		actionFile = actionCloseLeftFile;
		frameNum = actionCloseLeftFrameNum;
		frameMax = actionCloseLeftFrameMax;
		break;
	case CLOSE_RIGHT_ACTION:
		actionFile = actionCloseRightFile;
		frameNum = actionCloseRightFrameNum;
		frameMax = actionCloseRightFrameMax;
		break;
	case TO_BOMB_ACTION:			
	case TO_BOMB_ACTION_BACK:				
		actionFile = actionToBombFile;
		frameNum = actionToBombFrameNum;
		frameMax = actionToBombFrameMax;
		break;
	case BOMB_ACTION:
	case BOMB_ACTION_BACK:
		actionFile = actionBombFile;
		frameNum = actionBombFrameNum;
		frameMax = actionBombFrameMax;
		break;
	case BOMB_TO_STAND_ACTION:
	case BOMB_TO_STAND_ACTION_BACK:
		actionFile = actionBombToStandFile;
		frameNum = actionBombToStandFrameNum;
		frameMax = actionBombToStandFrameMax;	
		break;	
	case LOST_ACTION:
		actionFile = actionLostFile;
		frameNum = actionLostFrameNum;
		frameMax = actionLostFrameMax;
		break;	
	case DIE_ACTION:
		actionFile = actionDieFile;
		frameNum = actionDieFrameNum;
		frameMax = actionDieFrameMax;
		break;
	case KNOCK_TO_CLOSE_ACTION:
		actionFile = actionKnockToCloseFile;
		frameNum = actionKnockToCloseFrameNum;
		frameMax = actionKnockToCloseFrameMax;	
		break;
	case TO_KILL_ACTION:
		actionFile = actionToKillFile;
		frameNum = actionToKillFrameNum;
		frameMax = actionToKillFrameMax;	
		break;
	case KILL_ACTION:
		actionFile = actionKillFile;
		frameNum = actionKillFrameNum;
		frameMax = actionKillFrameMax;	
		break;
	case TO_BE_KILLED_ACTION:
		actionFile = actionToBeKilledFile;
		frameNum = actionToBeKilledFrameNum;
		frameMax = actionToBeKilledFrameMax;	
		break;
	case BE_KILLED_ACTION:
		actionFile = actionBeKilledFile;
		frameNum = actionBeKilledFrameNum;
		frameMax = actionBeKilledFrameMax;	
		break;
	}
	// This is integer division, and a frameNum of 0 throws ArithmeticException. With frameMax 10
	// and frameNum 3 the step is 3, so frames go 0, 3, 6, 9 and the next step to 12 ends the
	// animation without ever showing 10.
	frameStep = frameMax/frameNum;
}

	/**
	 * Because tdirect is set equal to direct, no turning follows. Diagonal and NONE codes leave
	 * direct unchanged but still copy it into tdirect.
	 */
	public void setDirect(byte action){
//		5=下右
//		6=右上
//		7=右
//		8=下
//		1=上
//		2=左
//		3=左上
//		4=左下
//		0=无方向
		switch (action) {
		case LEFT:
					direct = -1024;
					break;
				case DOWN:
					direct = 0;
					break;
				case RIGHT:
					direct = 1024;
					break;
				case UP:					
					direct = -2048;
					break;
				default:
					break;
		}
		tdirect = direct;
	}
	
	public byte get8DirectToRole( RoleRes role ){
		return get8DirectToPoint( role.x , role.y );
	}
	
	public byte get8DirectToPoint(int itx,int ity){
		
		// A positive dy counts as UP, which matches moveToTarget. A straight direction is chosen
		// when one axis is at least twice the other: dx=10, dy=4 gives RIGHT (10>=8), and dx=10,
		// dy=6 gives UP_RIGHT. When dx and dy are both 0, the dx==0 branch returns DOWN.
		int dx=itx-x;
		int dy=ity-y;
		if(dx>0&&dy>0){
			if(Math.abs(dx)>=Math.abs(dy<<1)) return RIGHT;
			else if(Math.abs(dy)>=Math.abs(dx<<1)) return UP;
			else return UP_RIGHT;
		}
		else if(dx<0&&dy>0){
			if(Math.abs(dx)>=Math.abs(dy<<1)) return LEFT;
			else if(Math.abs(dy)>=Math.abs(dx<<1)) return UP;
			else return UP_LEFT;
		}
		else if(dx>0&&dy<0){
			if(Math.abs(dx)>=Math.abs(dy<<1)) return RIGHT;
			else if(Math.abs(dy)>=Math.abs(dx<<1)) return DOWN;
			else return DOWN_RIGHT;
		}
		else if(dx<0&&dy<0){
			if(Math.abs(dx)>=Math.abs(dy<<1)) return LEFT;
			else if(Math.abs(dy)>=Math.abs(dx<<1)) return DOWN;
			else return DOWN_LEFT;
		}
		else if(dx==0){
			if(dy>0) return UP;
			else return DOWN;
		}
		else if(dy==0){
			if(dx>0) return RIGHT;
			else return LEFT;
		}
		return NONE;
	}
	
	public byte get8Direct(){
		// Sectors are 512 wide and centred on the angles that setTarget8Direct uses: DOWN covers
		// (-256,256] and RIGHT covers (768,1280]. Extra ranges down to -2816 map past -2048
		// angles, since -2560+4096=1536 gives UP_RIGHT. Values outside every range give NONE.
		if( (direct>=-2048&&direct<=-1792)
		 ||(direct>1792&&direct<=2048)
		 ||(direct>-2304&&direct<=-2048))
			return UP;
		else if( (direct>1280&&direct<=1792)
		 ||(direct>-2816&&direct<=-2304))
			return UP_RIGHT;
		else if( direct>768&&direct<=1280)
			return RIGHT;
		else if( direct>256&&direct<=768)
			return DOWN_RIGHT;
		else if( direct>-256&&direct<=256)
			return DOWN;
		else if( direct>-768&&direct<=-256)
			return DOWN_LEFT;
		else if( direct>-1280&&direct<=-768)
			return LEFT;
		else if( direct>-1792&&direct<=-1280)
			return UP_LEFT;
		return NONE;
	}
	public byte getDirect(){
		// Only the four exact cardinal angles match, so a heading partway through a turn returns
		// NONE.
		switch (direct) {
		case -1024:		return LEFT;
		case 1024:		return RIGHT;
		case 0:			return DOWN;
		case -2048:		return UP;
		default:		return NONE;
		}		
	}
	
	public void setTarget8Direct(byte action){
//		5=下右
//		6=右上
//		7=右
//		8=下
//		1=上
//		2=左
//		3=左上
//		4=左下
//		0=无方向
		switch (action) {
		// Only the target changes; direct moves only when turnToTarget is called. Diagonals lie
		// halfway between cardinals at ±512 and ±1536.
		case UP:						tdirect = -2048;		break;
		case DOWN:						tdirect = 0;			break;
		case RIGHT:						tdirect = 1024;			break;
		case LEFT:						tdirect = -1024;		break;
		case UP_RIGHT:					tdirect = 1536;			break;
		case UP_LEFT:					tdirect = -1536;		break;
		case DOWN_RIGHT:				tdirect = 512;			break;
		case DOWN_LEFT:					tdirect = -512;			break;
		default:										break;
		}
	} //setTarget8Direct
	
	public void setTargetDirect(byte action){
//		5=下右
//		6=右上
//		7=右
//		8=下
//		1=上
//		2=左
//		3=左上
//		4=左下
//		0=无方向
		switch (action) {
			// Only the four cardinal codes change tdirect. moveToTarget calls this when
			// isAutoDirect is set.
			case UP:						tdirect = -2048;		break;
			case DOWN:						tdirect = 0;			break;
			case RIGHT:						tdirect = 1024;			break;
			case LEFT:						tdirect = -1024;		break;
			default:										break;
		}
	} //setTargetDirect
	
	public void setDefaultVer(){
		// Places the character at the centre of cell (0,0). A speed of 32 crosses a 128-unit cell
		// in 4 moveToTarget calls. With a tspeed of 341, a quarter turn of 1024 takes 4
		// turnToTarget calls: three steps leave a gap of 1, and the fourth call snaps to the
		// target.
		x=64;
		y=64;
		z=0;
		tx=x;
		ty=y;
		tz=z;
		speed=32;
		direct=0;
		tdirect=direct;
		tspeed=341;
		
		gx=(x-64)/128;
		gy=(y-64)/128;
		gz=0;
	}

	public void setGrid(int nx,int ny,int nz){
		gx=nx;gy=ny;gz=nz;
		// z has no +64 centring offset, unlike x and y. Setting tx, ty and tz to the new position
		// cancels any pending move.
		x=(gx<<7)+64;
		y=(gy<<7)+64;
		z=(gz<<7);
		tx=x;ty=y;tz=z;
	}

	/**
	 * Leaves z, gz and tz untouched.
	 */
	public void setGrid(int nx,int ny){
		  gx=nx;gy=ny;
		  x=(gx<<7)+64;
		  y=(gy<<7)+64;
		  tx=x;ty=y;
	}

	public void turnToTarget(){
		// The first wrap brings direct to within 2048 of tdirect, so the turn takes the short way.
		// For example, direct=-1792 and tdirect=1536 becomes direct=2304, which then steps down
		// toward 1536. The closing loops repeat that normalisation after the step.
		if(direct-tdirect>2048)// turn to range -pi< dir < pi
			direct-=4096;
		else if(direct-tdirect<-2048)// turn to range -pi< dir < pi
			direct+=4096;
		
		if(tdirect-direct>-tspeed&&tdirect-direct<tspeed)
			direct=tdirect;
		else{
			if(direct<tdirect) direct+=tspeed;
			else if(direct>tdirect) direct-=tspeed;
		}
		while(direct-tdirect>2048)// turn to range -pi< dir < pi
			direct-=4096;
		while(direct-tdirect<-2048)// turn to range -pi< dir < pi
			direct+=4096;
	}

	/**
	 * Only x and y are compared; z is ignored.
	 */
	public boolean isToTarget(){
		return (tx==x&&ty==y);
	}

	public void moveToTarget(){
		// Movement goes one axis at a time: y changes only after x has snapped to tx, so the path
		// is never diagonal. With both flags set, a speed of 32 becomes 16 and then 4. A speed
		// that shifts down to 0 neither snaps nor advances.
		int spd = this.speed;
		if (halfSpeed) {
			spd = spd >> 1;
		}
		if (slowSpeed) {
			spd = spd >> 2;
		}
		if (tx == x && ty == y) { // 如果已经达到目标，直接返回
			return;
		}
		// A remaining distance smaller than spd is closed exactly, so x never passes tx.
		if (tx - x > -spd && tx - x < spd) // left and right
		{
			// final position
			x = tx;
			// up down
			if (ty - y > -spd && ty - y < spd) {
				y = ty;
				// moving
			} else if (y > ty) {
				y -= spd;
				// if direction is auto reset by move, set it.
				if (isAutoDirect) {
					setTargetDirect(RoleRes.DOWN);
				}
			} else if (y < ty) {
				y += spd;
				if (isAutoDirect) {
					setTargetDirect(RoleRes.UP);
				}
			}
		} else if (x > tx) {
			x -= spd;
			if (isAutoDirect) {
				setTargetDirect(RoleRes.LEFT);
			}
		} else if (x < tx) {
			x += spd;
			if (isAutoDirect) {
				setTargetDirect(RoleRes.RIGHT);
			}

		}
	}

	public void setTarget(int ntx, int nty, int ntz){
		tx=ntx;ty=nty;tz=ntz;
	}

	public void setTargetGrid(int ntx,int nty,int ntz){
		// Converts grid indices to cell-centre units; tz also gets the +64 offset here, unlike z
		// in setGrid.
		tx=(ntx<<7)+64;
		ty=(nty<<7)+64;
		tz=(ntz<<7)+64;		
	}
	
}
