/*
 * Shows a carousel of four bundled images, each with text below, and animates a diagonal slide
 * between them. Fire on the last image opens a link read from the application properties. The
 * constructor reads the URL and loads the images and strings. keyMoreGames reacts to the current
 * key state and only switches into the MOVE state. Each drawMoreGames call paints and also
 * advances the slide and arrow animations by one step. The slide ends inside drawMoreGames, which
 * commits moreGamesNextIndex. releaseMoreGames drops the images, after which drawing skips the
 * carousel but still paints the title and soft-key bars.
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
	更多游戏
	显示更多游戏，点击可跳转连接
*/
public class MoreGames
{

    Resource res = Resource.getInstance();
    String URL = null;

    /**
     * Taken when the object is built; it is null if no MainMIDlet has been constructed, and getURL
     * then leaves URL null.
     */
    MIDlet midlet = MainMIDlet.getInstance();
    
    // Img关联
    Image moreGameImgs[];
    
    // offset
    static final int MORE_GAMES_OFFSET = 150;
    /**
     * Distance slid so far, from 0 up to MORE_GAMES_OFFSET (150) during a move.
     */
    int moreGamesOffset = 0;
    /**
     * Not final and static: it is recomputed every frame of a move and shared by all instances.
     */
    static int MORE_GAMES_MOVE_SPEED = 5; // 活动速度

    // 更多游戏个数
    static final int MORE_GAMES_NUM = 4;
	
    //
    //--- 画面サイズ
    final int SCREEN_W = View.width;
    /**
     * Screen size is captured from View once, when the object is built.
     */
    final int SCREEN_H = View.height;

    /**
     * Images are drawn this many pixels above true vertical centre.
     */
    static final int MORE_GAMES_IMG_UP = 15;
    
    // 箭偏移
    static final int MORE_GAMES_ARROW_OFFSET_X = 4		  // 箭横向偏移
    										 + 3;
    
    static final int MORE_GAMES_ARROW_OFFSET_Y2 = 1;	// 箭纵向偏移(线上) 上:-1 下:+1

    public static final byte TXT_E_W = 6;
    public static final byte TXT_E_H = 12;

    // 图片显示位置
    int moreGamesImgX;
	int moreGamesImgY;
    
    //
    //--- 状態
    final int MORE_GAMES_STATE_SHOW		= 0;
    final int MORE_GAMES_STATE_MOVE		= 1;


    final int MORE_GAMES_MOVE_STATE_UP   = 0;	// 上に移动
    final int MORE_GAMES_MOVE_STATE_DOWN = 1;	// 下に移动



    //
    //--- パラメータ
    int moreGamesState = MORE_GAMES_STATE_SHOW;
    int moreGamesMoveState = MORE_GAMES_MOVE_STATE_UP;
    /**
     * Both indices stay within 0..MORE_GAMES_NUM-1 because key handling wraps them.
     */
    int moreGamesIndex = 0;			// 当前图
    int moreGamesNextIndex = 0;		// 下一张图
    
    int moreGamesArrowOffset = 0;	// 箭活动
    /**
     * Direction flag for the arrow bounce driven in the SHOW branch of drawMoreGames.
     */
    boolean isMoreGamesArrowAdd;	// 箭头偏移是否递增

    //
    //--- txt
    static String MORE_GAMES_TXT[] = null;


    //
    //--- ツール初期化
    public MoreGames(){
        //基础信息读入
        getURL();

         try{

             loadMoreGames();
         } catch(Exception e){
             e.printStackTrace();
         }
    }

    //
    //--- 描画
    
    public void drawMoreGames(Graphics g, int w, int h){

        // 色クリア
    	g.setClip(			0
						,	0
						,	SCREEN_W
						, 	SCREEN_H
        				);     
        //画面背景初始化
    	g.setColor(			0xffffff
    					);

    	// White fill between the 18 px top bar and the 16 px bottom bar; for a 320 px screen the
    	// height is 286.
    	g.fillRect(			0
    					,	18
    					,	SCREEN_W
    					,	( SCREEN_H - 18 - 16 )
				 		);


		// 描画窗口
        g.setClip(			0
        				,	18
        				,	SCREEN_W
						,	( SCREEN_H - 18 - 16 )
                        );

    // Null after releaseMoreGames, in which case only the bars and labels are drawn.
    if(moreGameImgs!=null){
        //画面中央
        
        int moreGamesImgX =  ( SCREEN_W - moreGameImgs[moreGamesIndex].getWidth() ) / 2;
        // Centred horizontally and lifted 15 px; for example, a 240 px screen and a 200 px image
        // give x = 20.
        int moreGamesImgY =  ( SCREEN_H - moreGameImgs[moreGamesIndex].getHeight() ) / 2 - MORE_GAMES_IMG_UP;
        int moreGamesNextImgX	= 0;
        int moreGamesNextImgY	= 0;
        // Computed every frame; in SHOW the next index usually equals the current one and these
        // values go unused.
        moreGamesNextImgX =  ( SCREEN_W - moreGameImgs[moreGamesNextIndex].getWidth() ) / 2;
        moreGamesNextImgY =  ( SCREEN_H - moreGameImgs[moreGamesNextIndex].getHeight() ) / 2 - MORE_GAMES_IMG_UP;
        
        
        //APP说明显示
        switch(moreGamesState){
        case MORE_GAMES_STATE_SHOW:

        	//画中央
            g.drawImage(		moreGameImgs[moreGamesIndex]
                            ,	moreGamesImgX
                            ,	moreGamesImgY
                            ,	Graphics.TOP | Graphics.LEFT
            );
			
	    	// text
	        g.setClip(			0
							,	0
							,	SCREEN_W
							,	SCREEN_H
	                       );

	                       
	    	// Text starts 4 px below the current image with a 3 px side margin and width SCREEN_W
	    	// - 6; text index matches image index.
	    	TxtShow txtbg = new TxtShow(
								MORE_GAMES_TXT[moreGamesIndex]
    		    				,	3
    		    				,	moreGamesImgY + moreGameImgs[moreGamesIndex].getHeight() + 4
    		    				,	( SCREEN_W - 6 )
    		    				,	TXT_E_H
    		    				,	10
    		    				,	Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL)
    		    				);
    		txtbg.setTxtMode(
        		    		(byte) 3,
        		    		w,
        		    		h,
        		    		0
        					);
        	txtbg.draw(g);
	    	//更多游戏箭头跟踪
	    	if(isMoreGamesArrowAdd == true){
	    		// The offset bounces between 0 and 3 as 0,1,2,3,3,2,1,0,0,… since each turn spends
	    		// one frame only flipping the flag, giving an 8-frame cycle.
	    		if(moreGamesArrowOffset<3){
	    			moreGamesArrowOffset++;
	    		}else{
	    			isMoreGamesArrowAdd = false;
	    		}
	    	}else{
	    		if(moreGamesArrowOffset>0){
	    			moreGamesArrowOffset--;
	    		}else{
	    			isMoreGamesArrowAdd = true;
	    		}
	    	}
        	break;
        case MORE_GAMES_STATE_MOVE:
        	switch ( moreGamesMoveState ){        		
        	// UP: the next image starts 150 px down-right and slides to centre while the current
        	// one leaves up-left by the same offset.
        	case MORE_GAMES_MOVE_STATE_UP:
                g.drawImage(		moreGameImgs[moreGamesNextIndex]
                                ,	moreGamesNextImgX + MORE_GAMES_OFFSET - moreGamesOffset
                                ,	moreGamesNextImgY + MORE_GAMES_OFFSET - moreGamesOffset
                                ,	Graphics.TOP | Graphics.LEFT
                            );
                g.drawImage(		moreGameImgs[moreGamesIndex]
                                ,	moreGamesImgX - moreGamesOffset
                                ,	moreGamesImgY - moreGamesOffset
                                ,	Graphics.TOP | Graphics.LEFT
                            );
        		break;
        	// DOWN mirrors UP: the next image enters from the up-left and the current one leaves
        	// down-right.
        	case MORE_GAMES_MOVE_STATE_DOWN:
                g.drawImage(		moreGameImgs[moreGamesNextIndex]
                                ,	moreGamesNextImgX - MORE_GAMES_OFFSET + moreGamesOffset
                                ,	moreGamesNextImgY - MORE_GAMES_OFFSET + moreGamesOffset
                                ,	Graphics.TOP | Graphics.LEFT
                            );
                g.drawImage(		moreGameImgs[moreGamesIndex]
                                ,	moreGamesImgX + moreGamesOffset
                                ,	moreGamesImgY + moreGamesOffset
                                ,	Graphics.TOP | Graphics.LEFT
                            );
        		break;
        	}
    		// 速度初期化

    		MORE_GAMES_MOVE_SPEED = ( MORE_GAMES_OFFSET - moreGamesOffset ) >> 2;
    		if ( MORE_GAMES_MOVE_SPEED < 2 ){
    			MORE_GAMES_MOVE_SPEED = 2;
    		}
    		// 偏移逐步增加到 MORE_GAMES_OFFSET
    		if ( moreGamesOffset < MORE_GAMES_OFFSET ){	// 活动
    			if ( moreGamesOffset + MORE_GAMES_MOVE_SPEED <= MORE_GAMES_OFFSET ){
    				moreGamesOffset += MORE_GAMES_MOVE_SPEED;
    			} else {
    				moreGamesOffset = MORE_GAMES_OFFSET;

    			}
    		} else {				// 移动结束
    			// Reached one frame after the offset hits 150; only here does the carousel commit
    			// the new index and accept keys again.
    			moreGamesState = MORE_GAMES_STATE_SHOW;
    			moreGamesIndex = moreGamesNextIndex;
    		}
    		break;
        }
        
        
        
      }

        //
        //-- 标题栏绘制

        g.setClip(				0
        						,	0
        						,	SCREEN_W
        						,	SCREEN_H
							);         
		
		//*------ 标题栏,软键盘背景 --------//

		g.setColor(				0x000000
        				);
        
        // 上下两框
        g.fillRect(				0
        						,	0
        						,	SCREEN_W
        						,	18
						 	);
						 	
        // Black soft-key bar, 16 px tall, along the bottom edge.
        g.fillRect(				0
        						,	SCREEN_H - 16
        						,	SCREEN_W
        						,	16
						 	);
        						
        // Anchored by its bottom edge at SCREEN_H - 16, so the image ends where the bottom bar
        // begins.
        g.drawImage(			View.getInstance().space
        						,	0
        						,	SCREEN_H - 16
        						,	Graphics.BOTTOM | Graphics.LEFT
                        );

		//
    	// 标题表示
        g.setFont(				Font.getDefaultFont()
        				);
       	PixelUtils.drawEdgeString(
				  g
				, 0xaaaaaa
				, 0					// 偏移 x
				, 9					// 偏移 y
				, 0        			// 边宽
				, res.texRes.TXT_MENU_MOREGAME
				, Graphics.TOP | Graphics.LEFT
		  		);


		// 表现文字
        g.setColor(				0xaaaaaa
        					);
        g.setFont( 				View.defaultFont
        			);

		// Return label anchored bottom-right, 2 px above the screen's bottom edge.
		g.drawString(															// 表现按钮 
				res.texRes.TXT_BUTTON_RETURN								// txt
				,	View.width													// x
				,	View.height - 2												// y
				,	Graphics.BOTTOM | Graphics.RIGHT
			);



    }



    ///////////////////////////////////////////////////////////////////////
    //--------------------------   Resource   ---------------------------//
    ///////////////////////////////////////////////////////////////////////
    // 载入更多游戏图片和文字
    private void loadMoreGames() throws Exception{
        // Image files are /res/moreGame0.png to /res/moreGame3.png; a load failure throws out here
        // and skips the rest of this method, including the text copy.
        moreGameImgs = new Image[ MORE_GAMES_NUM ];                
        //更多游戏图
        for( int i = 0; i < MORE_GAMES_NUM; ++i ){
    		moreGameImgs[i] = Image.createImage("/res/moreGame"+i+".png");
        }

        // 更多游戏索引
        moreGamesIndex = 0;
        // Starts each load on image 0 in the resting state.
        moreGamesNextIndex = 0;
        moreGamesState = MORE_GAMES_STATE_SHOW;
        moreGamesOffset = 0;

        // 画像の文字を取得
        MORE_GAMES_TXT = new String[5];
        //更多游戏
        for ( int i=0; i<5; ++i ){
			// Copies five strings, so TXT_MOREGAMES must hold at least five; MORE_GAMES_TXT is
			// static and shared by every instance.
			MORE_GAMES_TXT[i] = res.texRes.TXT_MOREGAMES[i];
        }
    }

    /** 释放Memory
     * 
     */
    public void releaseMoreGames(){
    	nullMoreGames();
    }

    /***描画完了之后null()*/
    private void nullMoreGames() {
        // Once the array is null, drawMoreGames skips the carousel block.
        for ( int i=0; i<moreGameImgs.length; ++i ){
        	moreGameImgs[i] = null;
        }
        moreGameImgs = null;
	}
	

    //////////////////////////////////////////////////////////////////////
    //--------------------------   Event   ------------------------------//
    ///////////////////////////////////////////////////////////////////////

    /** 更多游戏按键处理: 上/左 上一张, 右/下 下一张, 确定 打开链接
     */
    public void keyMoreGames(
		  
    	  )
    {
        // 活动中する场合はすべてスキップ
        if(moreGamesState == MORE_GAMES_STATE_SHOW){
        	// 上へ
            if ( Key.getKeyState(Key.UP) || Key.getKeyState(Key.LEFT) )
            {

                // Up or left is checked before right or down, and index 0 wraps to MORE_GAMES_NUM
                // - 1 (3).
                if ( moreGamesIndex > 0 ){
                    moreGamesNextIndex = moreGamesIndex - 1;
                } else {
                    moreGamesNextIndex = MORE_GAMES_NUM - 1;
                }
                moreGamesMoveState = MORE_GAMES_MOVE_STATE_UP;
                moreGamesOffset = 0;
                moreGamesState = MORE_GAMES_STATE_MOVE;
            } else
            // 下移动
            if ( Key.getKeyState( Key.RIGHT ) || Key.getKeyState(Key.DOWN) ){
                // Index 3 wraps back to 0.
                if ( moreGamesIndex < MORE_GAMES_NUM - 1 ){
                    moreGamesNextIndex = moreGamesIndex + 1;
                } else {
                    moreGamesNextIndex = 0;
                }
                moreGamesMoveState = MORE_GAMES_MOVE_STATE_DOWN;
                moreGamesOffset = 0;
                moreGamesState = MORE_GAMES_STATE_MOVE;
            } else
             if ( Key.getKeyState(Key.FIRE)  ){
                // Clearing keys makes one press act once; the link opens only on the last image
                // and only when the property was found.
                Key.resetAllKey();
                if(moreGamesIndex == MORE_GAMES_NUM - 1){
                	if(URL!=null){
                		try{
	                		midlet.platformRequest(URL);
                		}catch(ConnectionNotFoundException e){
                			e.printStackTrace();
                    	}
                	}
                }
            }
            

        }
    }


	//
    //---- 从JAD属性读取链接
    private void getURL(){
			try{

				// Reads the URL_ECAP_GMG application property; getAppProperty gives null if it is
				// absent.
				if(midlet!=null)URL=midlet.getAppProperty("URL_ECAP_GMG");
			} catch(Exception e){
				e.printStackTrace();
			}
			System.out.println(URL);
    }
}
