import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * 显示类，入口
 */
public class MainCanvas extends Canvas implements CommandListener,Runnable {
    /**
     * Shared singletons. The canvas keeps references, so every method below acts on the same game
     * state.
     */
    Resource res = Resource.getInstance();
    View view = View.getInstance();
    AI ai = AI.getInstance();
    MapLoader ml = new MapLoader();
    
    //
    //---- 構造 -----------------------------------------------------
    public MainCanvas() {
        // Setup failures are only printed, so the canvas is still built even if jbInit stopped
        // partway.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //
    //---- 初期化
    private void jbInit() throws Exception {
    	
    	// RMS中のロードの読み込み
    	RMSMgr instance = RMSMgr.getInstance();
    	byte data[] = new byte[1];
    	for(int i=0;i<res.level_open.length;i++){

        	// Only a stored first byte of 1 opens a level. A missing record leaves that level's
        	// flag as it was.
        	data = instance.getRmsByte(("level_"+i));
        	if(data!=null){
        		res.level_open[i]= (data[0] == 1);
        	}
    	}
    	
    	
        //全画面モード
        setFullScreenMode(true);

        //游戏键盘映射: 上, 下, 左, 右, 左软键, 右软键, 确定, *
        Key.mapGameKey( (byte) UP, (byte) DOWN, (byte) LEFT, (byte) RIGHT,
        		(byte) -6, (byte) -7, (byte) FIRE, (byte) KEY_STAR );

        //数字键盘映射
        byte map_key_num[] =
        {
        	48, 49, 50, 51, 52, 53, 54, 55, 56, 57
        };
        Key.mapNumberKey( map_key_num );

        //
        //--- 初期化
        res.init();
        view.initGameScreen1();
        res.game_state = Resource.GAME_STATE_SCREEN1;
        
        //
        //--- 声音
        res.addSound("knock");
        res.addSound("bomb");
        res.addSound("kill");
        res.addMidi("item");
        res.addMidi("open");
        res.addMidi("tip");
        res.addMidi("title",-1);
        res.setDefaultCamera();
    }
    
    /**
     * Hiding on the stage switches to the pause screen. Title music stops in every state.
     */
    public void hideNotify(){
		if(Resource.getInstance().game_state==Resource.GAME_STATE_STAGE){
			View.getInstance().initGamePause();
			Resource.getInstance().game_state=Resource.GAME_STATE_PAUSE;
		}
        res.stopSound("title");
	}
	
	/**
	 * On return, title music restarts on the title, select and begin screens. On about, config,
	 * help and more games it restarts only while game_config_back is 0.
	 */
	public void showNotify(){
		switch(Resource.getInstance().game_state){
		case Resource.GAME_STATE_TITLE:
		case Resource.GAME_STATE_SELECT:
		case Resource.GAME_STATE_BEGIN:
			res.stopSound("title");
	        res.playSound("title");
			break;
		case Resource.GAME_STATE_ABOUT:
		case Resource.GAME_STATE_CONFIG:
		case Resource.GAME_STATE_HELP:
		case Resource.GAME_STATE_MOREGAME:
			//音楽ON/OFF
	  		if(res.game_config_back == 0){
				res.stopSound("title");
		        res.playSound("title");
	  		}
	  		break;
		default:
			break;
		}
	}
	

    //
    //--- キー入力 -------------------------------------------------

	// キーリリース
	protected void keyReleased(int keyCode) {
		//
		//--- record key event
		Key.keyRelease(keyCode);

		//--- 仮想キーを記録
		keyCode = this.getGameAction(keyCode);

		//
		//--- save last key state
		Key.keyRelease(keyCode);
	}

	// キー押下
	protected void keyPressed(int keyCode) {
		//
		//--- record key event
		Key.keyPressed(keyCode);

    	//--- map key
    	keyCode = this.getGameAction(keyCode);

		//--- save key state
		Key.keyPressed(keyCode);
	}

	//
	//--- コマンド -------------------------------------------------

    public void commandAction(Command command, Displayable displayable) {
        // Only EXIT-type commands act; any other command is ignored.
        if (command.getCommandType() == Command.EXIT) {
            MainMIDlet.quitApp();
        }
    }
	
	//
	//--- 描画 ----------------------------------------------------
	
	/** 绘制界面
	 * @param g
	 * */
	protected void paint(Graphics g) {
		//AI控制
		ai.update();
		//游戏界面显示
		view.paint(g);
	}


    ////////////////////////////////////////////////////////////////////
    //////////////////////////canvas实现的多线程////////////////////////
    ////////////////////////////////////////////////////////////////////
	/** 多线程，每80毫秒重绘一次
	 * */
	public void run() {
		// Never ends. Each pass asks for a repaint about every 80 ms, and paint drives the AI
		// update, so game logic runs at that rate. Errors are printed and the loop goes on.
		while(true){
			try{
				//---- 描画
				repaint();
				//---- sleep
				Thread.sleep(80);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
}
