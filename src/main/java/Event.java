/**
 * Script action applied to the Resource singleton. init stores a type code and a raw parameter
 * array. run switches on the type, parses the parameters from their toString text, and writes the
 * result into shared game state: tip and dialog text, exit point, camera targets, lighting, clip
 * rectangles, role and object positions and flags, action locks and bomb count.
 */
public class Event {
	public static final byte NONE = 0;
	public static final byte TIP = 1;						//提示 文字内容
	public static final byte ALERT_FLAT = 2; 			//摄像机 左上角x 左上角y 右下角x 右下角y dir time
	public static final byte SET_EXIT = 3;				//设置出口 点x y z
	public static final byte GET_OBJ = 4;				//得到一个动画物品 动画ID
	public static final byte WIN = 5;						//用户赢了
	public static final byte LOST = 6;						//用户输了
	public static final byte LOST_OBJ = 7;				//丢失一个物体 动画ID
	public static final byte ALERT_CAMERA = 8;		//设置摄像机 类型 位置 和 方向
	public static final byte PLAY_ANI = 9;				//播放一段动画 id
	public static final byte SET_ROLE_POING = 10;	//设置角色位置 角色ID 点xyz
	public static final byte SET_ITEM = 11;			   //设置物体属性 是否可阻挡，是否可推动...
	public static final byte CHANGE_PLAYER = 12;		//改变角色 角色ID
	public static final byte PLAY_SOUND = 13;         //播放声音 声音ID
	public static final byte SET_ENEMY_TRACK = 14;    //设置走位 敌人ID，id 如果存在 则取消
	public static final byte SET_LIGHT = 15;			//设置光照
	public static final byte SET_ITEM_POINT = 16;	//设置道具坐标
	public static final byte RULE_UNEFFECT = 17;		//是否关闭规则
	public static final byte DIALOG = 18;				//对话
	public static final byte CLOSE_TIP = 19;			//关闭对话
	public static final byte TERRAIN_CLIP = 20;		//设置地图剪切区域
	public static final byte ROLE_CLIP = 21;			//设置角色活动范围
	public static final byte AREA_BLOCK = 22;		//设置区域是否不可走？1/0
	public static final byte LOCK_ACTION = 23;	    //设置锁定动作
	public static final byte SET_BOMB_NUM = 24;	    //设置炸弹数目
	
	/**
	 * Resource obtained when the Event is constructed; run writes all its effects here.
	 */
	Resource res = Resource.getInstance();
	public Integer id;
	public byte type;
	public Object param[] = null;
	public boolean isFinish;
	public int ruleID;
	public void init(int id,byte type,Object param[]){
		this.id = new Integer(id);
		this.type = type;
		this.param = param;
	}	
	public void run(){
		switch(type){
		case NONE:break;
		case TIP:{
			// param[0] must be a TxtShow, or the cast throws ClassCastException; its text goes to
			// tip and the object itself to tipShow.
			String content = param[0].toString();
			res.tip = content;
			res.tipShow = (TxtShow) param[0];			
			res.isTip = true;
			break;}
		case ALERT_FLAT:{
			int x = Integer.parseInt(param[0].toString());
			int y = Integer.parseInt(param[1].toString());
			int w = Integer.parseInt(param[2].toString());
			byte h = Byte.parseByte(param[3].toString());
			byte dir = Byte.parseByte(param[4].toString());
			int time = Integer.parseInt(param[5].toString());
			break;}
		case SET_EXIT:
			// Stores the exit grid point that the ROLE_TO_EXIT condition compares the player
			// against.
			int gx =Integer.parseInt(param[0].toString());
			int gy = Integer.parseInt(param[1].toString());
			int gz = Integer.parseInt(param[2].toString());
			res.exitGX = gx;
			res.exitGY = gy;
			res.exitGZ = gz;
			break;
		case GET_OBJ:
			int arg0 = Integer.parseInt(param[0].toString());
			// Only codes 1 and 2 do anything, and both play the item sound: 1 adds item 1 to the
			// inventory and 2 adds one bomb. Other codes are ignored.
			switch(arg0){
			case 1:
				res.addItem(arg0);
				res.playSound("item");
				break;
			case 2:
				res.have_bomb_num++;//[1]记录有多少炸弹
				res.playSound("item");
				break;
			}
			break;
		case WIN:
			res.isWin = true;
			break;
		case LOST:
			res.isLost = true;
			break;
		case LOST_OBJ:
			arg0 = Integer.parseInt(param[0].toString());
			break;
		case ALERT_CAMERA:{
			// Twelve params in fixed order: camera type, three t values, three tr values, three tu
			// values, then te x and y. Each is copied straight into the matching Resource field.
			byte type = Byte.parseByte(param[0].toString());
			int tx = Integer.parseInt(param[1].toString());
			int ty = Integer.parseInt(param[2].toString());
			int tz = Integer.parseInt(param[3].toString());			
			int trx = Integer.parseInt(param[4].toString());
			int try_ = Integer.parseInt(param[5].toString());
			int trz = Integer.parseInt(param[6].toString());
			int tux = Integer.parseInt(param[7].toString());
			int tuy = Integer.parseInt(param[8].toString());
			int tuz = Integer.parseInt(param[9].toString());
			int x = Integer.parseInt(param[10].toString());
			int y = Integer.parseInt(param[11].toString());
			
			res.camera_type = type;
			res.camera_tx = tx;
			res.camera_ty = ty;
			res.camera_tz = tz;
			res.camera_trx = trx;
			res.camera_try = try_;
			res.camera_trz = trz;
			res.camera_tux = tux;
			res.camera_tuy = tuy;
			res.camera_tuz = tuz;
			res.camera_tex = x;
			res.camera_tey = y;
			break;}
		case PLAY_ANI:
			arg0 = Integer.parseInt(param[0].toString());
			break;
		case SET_ROLE_POING:{
			// Moves a known role to grid cell (gx, gy, gz) and passes the cell to setGrid. It then
			// sets pixel x and y to the cell centre: cells are 128 units wide, so gx=3 gives
			// 3*128+64=448. Unknown ids are ignored.
			int id = Integer.parseInt(param[0].toString());
			RoleRes roleres = res.getRole(id);
			if(roleres != null){
				roleres.gx = Integer.parseInt(param[1].toString());
				roleres.gy = Integer.parseInt(param[2].toString());
				roleres.gz = Integer.parseInt(param[3].toString());
				roleres.setGrid(roleres.gx, roleres.gy);
				roleres.x = (roleres.gx<<7) + 64;
				roleres.y = (roleres.gy<<7) + 64;
				roleres.z = 0;
			}				
			break;			
			}
		case SET_ITEM:{
			// Each flag param is a byte: -1 leaves the flag unchanged, 0 sets it true, and any
			// other value sets it false.
			int id = Integer.parseInt(param[0].toString());					
			ObjRes objres = res.getObj(id);
			if(objres != null){
				arg0 = Byte.parseByte(param[1].toString());
				byte arg1 = Byte.parseByte(param[2].toString());
				if(arg1 != -1){
					objres.canPush = (arg1 == 0);
				}
				byte arg2 = Byte.parseByte(param[3].toString());
				if(arg2 != -1){
					objres.canExplode = (arg2 == 0);
				}
				byte touch = Byte.parseByte(param[4].toString());
				if(touch != -1){
					objres.canTouch = (touch == 0);
				}
				byte detonate = Byte.parseByte(param[5].toString());
				if(detonate != -1){
					objres.canDetonate = (detonate == 0);
				}
				byte block = Byte.parseByte(param[6].toString());
				if(block != -1){
					objres.canBlock = (block == 0);
				}
				byte render = Byte.parseByte(param[7].toString());
				if(render != -1){
					objres.isRender = (render == 0);
				}
				byte isTouch = Byte.parseByte(param[8].toString());
				if(isTouch != -1){
					objres.isTouch = (isTouch == 0);
				}
				// Plays the open sound when this model's touch flag was supplied and the object is
				// now not rendered.
				if(objres.modelFile.equals("D_10") && (isTouch != -1) && !objres.isRender){
					res.playSound("open");
				}
				// param[9] is applied every time; there is no -1 skip for it.
				objres.stowage = Integer.parseInt(param[9].toString());//负重
			}				
			break;}
		case CHANGE_PLAYER:
			
			break;
		case PLAY_SOUND:{
			String soundId = param[0].toString();
			res.playSound(soundId);
			break;}
		case SET_ENEMY_TRACK:
			break;
		case SET_LIGHT:{
			Resource.light_x = Integer.parseInt(param[0].toString());
			Resource.light_y = Integer.parseInt(param[1].toString());
			Resource.light_z = Integer.parseInt(param[2].toString());
			Resource.light_dir = Byte.parseByte(param[3].toString());
			Resource.light_amb = Byte.parseByte(param[4].toString());
			break;}
		case SET_ITEM_POINT:{
			int id = Integer.parseInt(param[0].toString());
			ObjRes objres = res.getObj(id);
			if(objres != null){
				// Same grid-to-pixel conversion as SET_ROLE_POING, applied to an object; unknown
				// ids are ignored.
				objres.gx = Integer.parseInt(param[1].toString());
				objres.gy = Integer.parseInt(param[2].toString());
				objres.gz = Integer.parseInt(param[3].toString());
				objres.x = (objres.gx<<7) + 64;
				objres.y = (objres.gy<<7) + 64;
				objres.z = 0;
			}
			break;}
		case RULE_UNEFFECT:{
			// Sets the rule's effect flag to false; an unknown id does nothing.
			int id = Integer.parseInt(param[0].toString());
			Rule _rule = res.getRule(id);
			if(_rule != null)
				_rule.effect = false;
			break;}
		case DIALOG:{
			// As with TIP, param[0] must be a TxtShow. Its page data is rebuilt and the dialog
			// timer restarts at 0.
			String content = param[0].toString();
			res.dialog = content;
			res.dialog_show = (TxtShow) param[0];
			res.dialog_show.initPageData();
			res.isDialog = true;
			res.dialog_tick = 0;
			
			// passTip stays null until the first DIALOG runs, so only the first dialog line is
			// kept there.
			if(res.passTip == null){ //第一句
				res.passTip = content;	
				res.passTipShow = res.dialog_show;
				res.passTipShow.initPageData();//单页数据			
			}
			break;
			}
		case CLOSE_TIP:{
			// Hides the tip but leaves the tip text and tipShow as they were.
			res.isTip = false;	
			break;
		}
		case TERRAIN_CLIP:{
			res.flatX = Integer.parseInt(param[0].toString());
			res.flatY = Integer.parseInt(param[1].toString());
			res.flatW = Integer.parseInt(param[2].toString());
			res.flatH = Integer.parseInt(param[3].toString());
			break;
			}
		case ROLE_CLIP:{
			// Note the order: x0, x1, then y0, y1, unlike the x, y, w, h order of TERRAIN_CLIP.
			res.roleX0 = Integer.parseInt(param[0].toString());
			res.roleX1 = Integer.parseInt(param[1].toString());
			res.roleY0 = Integer.parseInt(param[2].toString());
			res.roleY1 = Integer.parseInt(param[3].toString());
			break;
			}
		case AREA_BLOCK:{
			// Writes the state byte to each x, y pair of the area, indexed row first as
			// area_block[y][x]. Area ids at or past area.length are ignored.
			int areaID = Integer.parseInt(param[0].toString());
			byte state = Byte.parseByte(param[1].toString());
			if(areaID<res.area.length){
				for(int i=0;i<res.area[areaID].length;i+=2){
					res.area_block[res.area[areaID][i+1]][res.area[areaID][i]] = state;
				}
			}
			break;
			}
		case LOCK_ACTION:{
			// Seven flags in fixed order; a value of 1 unlocks that action and any other value
			// locks it.
			res.lock_wait = (Byte.parseByte(param[0].toString()) != 1);
			res.lock_run = (Byte.parseByte(param[1].toString()) != 1);
			res.lock_close = (Byte.parseByte(param[2].toString()) != 1);
			res.lock_close_run = (Byte.parseByte(param[3].toString()) != 1);
			res.lock_kill = (Byte.parseByte(param[4].toString()) != 1);
			res.lock_bomb = (Byte.parseByte(param[5].toString()) != 1);
			res.lock_knock = (Byte.parseByte(param[6].toString()) != 1); 
			break;
			} 
		case SET_BOMB_NUM:{//设置炸弹数量
			// Replaces the bomb count outright, unlike GET_OBJ code 2, which adds one.
			int arg = Integer.parseInt(param[0].toString());
			res.have_bomb_num = arg;
			break;
			}
		}
	}
}
