/*
 * Resource is one shared game-state store, reached through a static instance and a private
 * constructor, that holds a level's roles, objects, cameras and PAni resources in id-keyed tables.
 * It also holds the grid arrays, rules, items, sounds, dialog and tip text, lock flags, camera
 * pose and menu or config settings. init resets per-level values and registers built-in objects
 * under negative ids; release frees roles, objects and rules and drops the grids. Cell lookups
 * turn pixel coordinates into cells with a shift by 7, so one cell spans 128 units. isInSign
 * traces a line through the block grid, and isInSignArea matches a cell against a
 * direction-specific offset table.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Resource {
	
	public static TxtRes texRes = null; 
	
	/**
	 * Language codes; game_config_language starts at GAME_LANG_EN.
	 */
	public static final byte GAME_LANG_EN = 0;
	public static final byte GAME_LANG_FR = 1;
	public static final byte GAME_LANG_IT = 2;
	public static final byte GAME_LANG_GE = 3;
	public static final byte GAME_LANG_SP = 4;

	/**
	 * Each table is keyed by the decimal string of the resource id, and every getter turns its int
	 * id into the same string, so id 5 is stored and found under "5".
	 */
	private Hashtable roleTable = new Hashtable();
	private Hashtable objTable  = new Hashtable();
	private Hashtable camTable  = new Hashtable();
	private Hashtable paTable   = new Hashtable();
	
	/**
	 * Created eagerly; with the constructor private, getInstance is the only way to reach this
	 * object.
	 */
	private static Resource instance = new Resource();
	/**
	 * Set by addRole when a role with id 0 is added; init clears it.
	 */
	public RoleRes player;
	
	public int flatX = 0;
	public int flatY = 0;
	public int flatW = 8;
	public int flatH = 14;
	public int roleX0 = 5;
	public int roleX1 =-5;
	public int roleY0 = 6;
	public int roleY1 =-6;
	
	public static int light_x = -4096;
	public static int light_y = -4096;
	public static int light_z =  6144;
	public static int light_dir =   4096;
	public static int light_amb =   2048;	
	
	public int tri_face_num  = 0;
	public int render_obj_num=0;
	
	/**
	 * Keyed by sound name; adding a name again replaces the earlier Sounder.
	 */
	public Hashtable soundTable = new Hashtable();
	
	public boolean is_render_wall = true;
	public boolean is_render_flat = true;
	public boolean is_render_hang = true;
	
	public boolean is_render_obj  = true;
	public boolean is_alert_camera= true;
	public boolean is_do_rule     = true;

    public String dialog;
    public TxtShow dialog_show;
    public String next_dialog = null;
    public boolean isDialog = false;
	int dialog_tick = 0;
	
    public String tip;
    public TxtShow tipShow;
    public boolean isTip = false;
    
	/**
	 * Rules are appended in order; getRule scans this list.
	 */
	public Vector ruleList = new Vector();
	public Vector psList = new Vector();
	
	public int width = 10;
	public int height = 10;
	
	/**
	 * Cell codes for the block grid; isInSign treats WALL_BLOCK and ITEM_BLOCK as blocking sight.
	 */
	public static final byte NONE_BLOCK = 0;
	public static final byte ITEM_BLOCK = 1;
	public static final byte WALL_BLOCK = 2;
	public static final byte ROLE_BLOCK = 3;
	public static final byte AREA_BLOCK = 4;
	public static final byte BLACK_BLOCK = 5;
	/**
	 * The grids are indexed [gy][gx], row first, as isInSign reads block.
	 */
	public byte[][] area = null;
	public byte[][] block = null;
	public byte[][] wall  = null;
	public byte[][] area_block = null;
	
	public Vector itemList = new Vector();
	
	public void addItem(int id){
		// Duplicates are allowed; haveItem compares Integer values, so any boxed copy of the same
		// id matches.
		itemList.addElement(new Integer(id));
	}
	
	public boolean haveItem(int id){
		return itemList.contains(new Integer(id));
	}
	
	public boolean isWin  = false;
	public boolean isLost = false;

	public boolean lock_wait  = false;
	public boolean lock_run   = false;
	public boolean lock_close = false;
	public boolean lock_close_run = false;
	public boolean lock_kill  = false;
	public boolean lock_bomb  = false;
	public boolean lock_knock = false;
	
	public int sound_x = -1;
	public int sound_y = -1;
	
	public int have_bomb_num = 0;
	public int exist_bomb_id = 0;
	
	
	/**
	 * The camera_* fields hold the current pose and the camera_t* fields below hold a target pose.
	 */
	public boolean cameraLockToPlayer = true;
    public int cameraLockPlayerID = 0;
	public byte camera_type;
	public int camera_x;
	public int camera_y;
	public int camera_z;
	public int camera_rx;
	public int camera_ry;
	public int camera_rz;
	public int camera_ux;
	public int camera_uy;
	public int camera_uz;
	
	public int camera_ex;
	public int camera_ey;
	
	/**
	 * Target counterparts of the pose above; setDefaultCamera copies the current values here, so
	 * target and current start out equal.
	 */
	public int camera_tx;
	public int camera_ty;
	public int camera_tz;
	public int camera_trx;
	public int camera_try;
	public int camera_trz;
	public int camera_tux;
	public int camera_tuy;
	public int camera_tuz;
	
	public int camera_tex;
	public int camera_tey;	
	
	public boolean isPlayerChangePos(){
		// Requires player to be set. init sets the old cell to -1, so any non-negative cell reads
		// as a change until the current cell is stored in player_old_gx and player_old_gy.
		return player.gx != player_old_gx || player.gy != player_old_gy;
	}
	
	public void setDefaultCamera(){
		// Sets a fixed default pose and copies it into the target fields, so the current and
		// target camera start out the same.
		camera_x = 0;
		camera_y = -576;
		camera_z = 950;
		
		camera_rx = 0;
		camera_ry = 90;
		camera_rz =-90;
		camera_ux = 0;
		camera_uy = 0;
		camera_uz = 360;
		
		camera_ex = 90;
		camera_ey = 40;
		
		camera_tx = camera_x;
		camera_ty = camera_y;
		camera_tz = camera_z;
		
		camera_trx = camera_rx;
		camera_try = camera_ry;
		camera_trz = camera_rz;
		
		camera_tux = camera_ux;
		camera_tuy = camera_uy;
		camera_tuz = camera_uz;
		
		camera_tex = camera_ex;
		camera_tey = camera_ey;
	}
	
	public void addSound(String name){
		Sounder sound = new Sounder();
		// The path is built from the name, so "door" loads "/res/wav/door.wav"; the last argument
		// is the same one addMidi(name, loop) passes as its loop value.
		sound.loadFromFile("/res/wav/"+name+".wav", "audio/x-wav", 1);
		soundTable.put(name, sound);	
	}
	
	public void addMidi(String name){
		Sounder sound = new Sounder();
		sound.loadFromFile("/res/wav/"+name+".mid", "audio/midi", 1);
		soundTable.put(name, sound);	
	}
	public void addMidi(String name,int loop){
		Sounder sound = new Sounder();
		sound.loadFromFile("/res/wav/"+name+".mid", "audio/midi", loop);
		soundTable.put(name, sound);	
	}
	
	
	public void playSoundForce(String name){
		// Plays even when game_config_sound is off; the name must have been added first, or the
		// lookup returns null and play() throws.
		Log.Append("-------------*************playSoundForce:"+name);
		Sounder b = (Sounder)soundTable.get(name);
		b.play();
	}
	
	public void playSound(String name){
		Log.Append("-------------*************playSound:"+name);
		// Only this variant honours the sound setting.
		if( game_config_sound ){
			Sounder b = (Sounder)soundTable.get(name);
			b.play();
		}
	}
	
	public void stopSound(String name){
		Log.Append("-------------*************stopSound:"+name);
		Sounder b = (Sounder)soundTable.get(name);
		b.stop();
	}
	
	public void startVibra(){
		// Vibration is requested only when game_config_vibra is on.
		if( game_config_vibra ){
			LangUtils.startVibra();
		}
	}
	
	public void addRule(Rule r){
		ruleList.addElement(r);
	}
	
	public Enumeration getRuleIter(){
		return ruleList.elements();
	}	
	
	public Rule getRule(int id){
		// Linear scan that returns the first rule with a matching id, or null if none has it.
		for(int i = 0;i < ruleList.size();i ++){
			Rule r = (Rule)ruleList.elementAt(i);
			if(r.id.intValue() == id)
				return r;
		}
		return null;
	}	

	
	private Resource() {
	}
	
	public void init(){

		// Resets only per-level scalars and grids; the role, object, camera and PAni tables are
		// left as they are, so earlier entries stay unless release ran.
		passTip = null;
		exitGX = -1;
		exitGY = -1;
		exitGZ = -1;

		tip = null;
		isTip = false;
		dialog = null;
		next_dialog = null;
		isDialog = false;
		dialog_tick = 0;
		
		block = null;
		wall  = null;
		area_block = null;
		
		isWin  = false;
		isLost = false;
		player = null;
		player_old_gx = -1;
		player_old_gy = -1;
		
		have_bomb_num = 0;
		exist_bomb_id = 0;
		
		lock_wait  = false;
		lock_run   = false;
		lock_close = false;
		lock_close_run = false;
		lock_kill  = false;
		lock_bomb  = false;
		lock_knock = false;	
		
		// Built-in objects use ids -1 to -7 and start with isRender false; getObj(-1) finds the C4
		// object under key "-1".
		ObjRes c4 = new ObjRes();
		c4.name = "C4";
		c4.id = new Integer(-1);
		c4.modelFile = "C4";
		c4.actionFile = "C4_1";
		c4.frameNum = 13;
		c4.isRender = false;
		c4.textureFile = "main";
		
		ObjRes t1 = new ObjRes();
		t1.id = new Integer(-2);
		t1.modelFile = "T_1";
		t1.isRender = false;
		t1.textureFile = "main";
		
		ObjRes t2 = new ObjRes();
		t2.id = new Integer(-3);
		t2.modelFile = "T_2";
		t2.isRender = false;
		t2.textureFile = "main";
		
		ObjRes t3 = new ObjRes();
		t3.id = new Integer(-4);
		t3.modelFile = "T_3";
		t3.isRender = false;
		t3.textureFile = "main";
		
		ObjRes t4 = new ObjRes();
		t4.id = new Integer(-5);
		t4.modelFile = "T_4";
		t4.actionFile = "T_4_1";
		t4.frameNum = 15;
		t4.isRender = false;
		t4.textureFile = "main";
		
		ObjRes t6 = new ObjRes();
		t6.id = new Integer(-6);
		t6.modelFile = "T_6";
		t6.isRender = false;
		t6.textureFile = "main";

		ObjRes c42 = new ObjRes();
		c42.name = "C4_2";
		c42.id = new Integer(-7);
		c42.modelFile = "C4_2";
		c42.isRender = false;
		c42.textureFile = "main";		
		
		addObj(c4);
		addObj(t1);
		addObj(t2);
		addObj(t3);
		addObj(t4);
		addObj(t6);
		addObj(c42);
	}
	
	public void release(){
		// Each role, object and rule gets its own release call before its container is emptied.
		// camTable, paTable, soundTable and bombList are not cleared here, and player keeps its
		// value until init.
		Enumeration iter = roleTable.elements();
		while(iter.hasMoreElements()){
			RoleRes r = (RoleRes)iter.nextElement();
			r.release();
			r = null;
		}
		roleTable.clear();
		
		iter = objTable.elements();
		while(iter.hasMoreElements()){
			ObjRes obj = (ObjRes)iter.nextElement();
			obj.release();
			obj = null;
		}
		objTable.clear();
		
		
		iter = ruleList.elements();
		while(iter.hasMoreElements()){
			Rule r = (Rule)iter.nextElement();
			r.release();
			r = null;
		}
		ruleList.removeAllElements();
		
		itemList.removeAllElements();
		
		// Drops the grids, so any grid reader such as isInSign needs new arrays before it runs
		// again.
		block = null;
		wall  = null;
		area_block = null;
		
		area = null;
	}
	
	public static Resource getInstance(){
		return instance;
	}
	
	public void addPA(PAniRes pa){
		paTable.put(pa.id.toString(), pa);
	}	
	
	public PAniRes getPA(int id){
		// Returns null when no PAni resource was added under this id.
		Integer key = new Integer(id);
		PAniRes ret = (PAniRes)paTable.get(key.toString());
		key = null;
		return ret;
	}
	
	
	public void addCam(CameraRes cam){
		camTable.put(cam.id.toString(), cam);
	}
	
	public CameraRes getCam(int id){
		// Returns null when no camera was added under this id.
		Integer key = new Integer(id);
		CameraRes ret = (CameraRes)camTable.get(key.toString());
		key = null;
		return ret;
	}
	
	public RoleRes getRole(int id){
		Integer key = new Integer(id);
		RoleRes ret = (RoleRes)roleTable.get(key.toString());
		key = null;
		return ret;
	}
	
	public RoleRes getRole(int gx, int gy){
		Enumeration iter = getRoleIter();
		while(iter.hasMoreElements()){
			RoleRes r = (RoleRes)iter.nextElement();
			// Pixel coordinates map to cells by shifting right 7: x = 300 gives cell 2. Hashtable
			// enumeration order is not defined, so when two roles share a cell, either may be
			// returned.
			if(r.x>>7 == gx && r.y >> 7 == gy)
				return r;
		}
		return null;
	}	
	
	public ObjRes getObj(int id){
		Integer key = new Integer(id);
		ObjRes ret = (ObjRes)objTable.get(key.toString());
		key = null;
		return ret;
	}
	
	public int getObjNum(){
		return objTable.size();
	}
	
	public void addRole(RoleRes r){
		// A role with id 0 also becomes player; a second role with the same id replaces the first
		// in the table.
		if(r.id.intValue() == 0)
			player = r;
		roleTable.put(r.id.toString(), r);
	}
	
	public int getRoleNum(){
		return roleTable.size();
	}

	public Enumeration getRoleIter(){
		return roleTable.elements();
	}

	
	public void addObj(ObjRes obj){
		objTable.put(obj.id.toString(), obj);
	}
	
	public void removeObj(ObjRes obj){
		// Removal is by id string, so any ObjRes with the same id removes the stored entry.
		objTable.remove(obj.id.toString());
		obj = null;
	}
	
	public void removeRole(RoleRes role){
		roleTable.remove(role.id.toString());
		role = null;
	}

	public Enumeration getObjIter(){
		return objTable.elements();
	}	
	
	public ObjRes getObj(int gx, int gy, byte type){
		// Only ITEM_BLOCK, which needs canPush, and WALL_BLOCK, which needs canTouch, can ever
		// return an object; every other type yields null. A non-matching object in the cell does
		// not stop the scan, so a later object in the same cell can still match.
		Enumeration iter = getObjIter();
		while(iter.hasMoreElements()){
			ObjRes o = (ObjRes)iter.nextElement();
			if(o.x >> 7 == gx && o.y >> 7 == gy){
				switch(type){
				case ITEM_BLOCK:
					if(o.canPush){
						return o;
					}				
					break;
				case WALL_BLOCK:
					if(o.canTouch){
						return o;
					}
					break;
				case AREA_BLOCK:
					break;
				case BLACK_BLOCK:
					break;
				case ROLE_BLOCK:
					break;
				default:
					break;
				}
			}
		}
		return null;
	}
	
	public ObjRes getObj(int gx, int gy){
		Enumeration iter = getObjIter();
		while(iter.hasMoreElements()){
			ObjRes o = (ObjRes)iter.nextElement();
			// Returns whichever object in the cell comes first in the table's enumeration.
			if(o.x >> 7 == gx && o.y >> 7 == gy){
				return o;
			}
		}
		return null;
	}	
	
	// Line of sight between two grid cells, blocked by walls and items
	public boolean isInSign(int cgx1, int cgy1, int cgx2, int cgy2){
		// Maps each cell to its centre on a grid of 8 sub-units per cell: cell 1 becomes 12.
		int a = (cgx1 << 3) + 4;
		int b = (cgy1 << 3) + 4;
		int c = (cgx2 << 3) + 4;
		int d = (cgy2 << 3) + 4;
		int dx= a - c;
		int dy= b - d;
		// Step signs point from the start centre toward the end centre.
		int pdx = (dx > 0)?-1:1;
		int pdy = (dy > 0)?-1:1;
		
		int x = a;
		int y = b;
		int gx = 0;
		int gy = 0;
		int gi = 0;
		// The axis with the larger distance is walked one sub-unit per step, and the other
		// coordinate is scaled from gi. For cells (0,0) to (2,1): a=4, b=4, c=20, d=12, and x runs
		// 4..19 with gy=(gi*8/16+4)>>3, which moves from row 0 to row 1 at gi=12.
		if(Math.abs(dx) > Math.abs(dy)){
			while(x != c){
				gy = (gi * Math.abs(dy)/Math.abs(dx) + b)>>3;
				gx = x>>3;
				// Points past the right or bottom edge are skipped rather than treated as
				// blocking.
				if (gx < block[0].length
	                && gy < block.length
	                && (block[gy][gx] == WALL_BLOCK
	                || block[gy][gx] == ITEM_BLOCK)) {
	                return false;
				}
				x += pdx;
				gi += pdy;
			}
		}
		else{
			// When both cells are the same, y already equals d, no step runs and the result is
			// true.
			while(y != d){
				gx = (gi * Math.abs(dx)/Math.abs(dy) + a)>>3;
				gy = y>>3;
				if (gx < block[0].length
	                && gy < block.length
	                && (block[gy][gx] == WALL_BLOCK
	                || block[gy][gx] == ITEM_BLOCK)) {
	                return false;
				}
				y += pdy;
				gi += pdx;
			}			
		}
		return true;
	}
	
	/**
	 * Each entry is {dx, dy, code} relative to the viewer's cell, and the code is one of those in
	 * the legend below. Facing right, the cell straight ahead gets 2, its diagonal neighbours 8,
	 * the second column 6 and the third column 8.
	 */
	public static byte[][] lookRightArea = {
		{1,1,8},{1,0,2},{1,-1,8},
		{2,1,6},{2,0,6},{2,-1,6},
		{3,-2,8},{3,-1,8},{3,0,8},{3,1,8},{3,2,8},
		};
	
	public static byte[][] lookLeftArea = {
		{-1,1,8},{-1,0,2},{-1,-1,8},
		{-2,1,6},{-2,0,6},{-2,-1,6},
		{-3,-2,8},{-3,-1,8},{-3,0,8},{-3,1,8},{-3,2,8},
		};
	
	public static byte[][] lookUpArea = {
		{1,1,8},{0,1,2},{-1,1,8},
		{1,2,6},{0,2,6},{-1,2,6},
		{-2,3,8},{-1,3,8},{0,3,8},{1,3,8},{2,3,8},
		};	
	
	public static byte[][] lookDownArea = {
		{1,-1,8},{0,-1,2},{-1,-1,8},
		{1,-2,6},{0,-2,6},{-1,-2,6},
		{-2,-3,8},{-1,-3,8},{0,-3,8},{1,-3,8},{2,-3,8},
		};
	
	/**
	 * Diagonal views cover a wedge of twelve cells instead of the eleven used by the straight
	 * views.
	 */
	public static byte[][] lookLeftDownArea = {
		{-1,0,6},{-1,-1,2},{0,-1,6},
		{-2,0,6},{-2,-1,6},{-1,-2,6},{0,-2,6},
		{-3, 0,8},{-3,-1,8},
		{-2,-2,8},{-1,-3,8},{0,-3,8},
	};
	
	public static byte[][] lookLeftUpArea = {
		{-1,0,6},{-1,1,2},{0,1,6},
		{-2,0,6},{-2,1,6},{-1,2,6},{0,2,6},
		{-3, 0,8},{-3,1,8},
		{-2,2,8},{-1,3,8},{0,3,8},
	};
	
	public static byte[][] lookRightUpArea = {
		{1,0,6},{1,1,2},{0,1,6},
		{2,0,6},{2,1,6},{1,2,6},{0,2,6},
		{3, 0,8},{3,1,8},
		{2,2,8},{1,3,8},{0,3,8},
	};
	
	public static byte[][] lookRightDownArea = {
		{1,0,6},{1,-1,2},{0,-1,6},
		{2,0,6},{2,-1,6},{1,-2,6},{0,-2,6},
		{3, 0,8},{3,-1,8},
		{2,-2,8},{1,-3,8},{0,-3,8},
	};
	
//	2 上 肩
//	3 上 脸
//	4 中 腰
//	6 下 大腿
//	8 全身
	
	public int isInSignArea(int x0,int y0,int dir,int x1,int y1,byte ttl){
		int gx = 0;
		int gy = 0;
		byte[][] look = null;
		// If dir matches no case, look stays null; the loop then throws inside the try, the
		// exception is caught, and the result is -1.
		switch(dir){
			case RoleRes.UP:look = lookUpArea;break;
			case RoleRes.LEFT:look = lookLeftArea;break;
			case RoleRes.UP_LEFT:look = lookLeftUpArea;break;
			case RoleRes.DOWN_LEFT:look = lookLeftDownArea;break;
			case RoleRes.DOWN_RIGHT:look = lookRightDownArea;break;
			case RoleRes.UP_RIGHT:look = lookRightUpArea;break;
			case RoleRes.RIGHT:look = lookRightArea;break;
			case RoleRes.DOWN:look = lookDownArea;break;
		}
		
		// heyArray holds x,y pairs, so it must be non-null with an even length; a target cell
		// listed there is never seen.
		for(int i = 0;i < Resource.getInstance().heyArray.length;i += 2){
			if(x1==Resource.getInstance().heyArray[i] && y1==Resource.getInstance().heyArray[i+1])
				return -1;
		}
		
		try{
			for(int i = 0;i < look.length;i ++){
				gx = look[i][0];
				gy = look[i][1];
				gx = x0 + gx;
				gy = y0 + gy;
				if(x1 == gx && y1 == gy){
					// For ttl 3, 5, 6, 7 or 16, only codes up to 3, which is 2 in these tables,
					// are reported. Facing right with ttl 5, a target at (x0+2, y0) has code 6, so
					// the scan goes on and ends with -1.
					switch(ttl){
						case 3:
						case 5:
						case 6:
						case 7:
						case 16:
							if(look[i][2] <= 3)
								return look[i][2];
							break;
							default:
								return look[i][2];
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return -1;
	}

	
	/**
	 * Menu and play states; game_state starts at GAME_STATE_TITLE.
	 */
	public static final byte GAME_STATE_STAGE = 0;
	public static final byte GAME_STATE_TITLE = 1;
	public static final byte GAME_STATE_SELECT= 2;
	public static final byte GAME_STATE_BEGIN = 3;
	public static final byte GAME_STATE_LOADING=4;
	public static final byte GAME_STATE_PAUSE = 5;
	public static final byte GAME_STATE_MAP   = 6;
	public static final byte GAME_STATE_WIN   = 7;
	public static final byte GAME_STATE_ABOUT = 8;
	public static final byte GAME_STATE_CONFIG= 9;
	public static final byte GAME_STATE_HELP  =10;
	public static final byte GAME_STATE_LOST  =11;
	public static final byte GAME_STATE_EXIT  =12;
	public static final byte GAME_STATE_OPEN  =13;
	public static final byte GAME_STATE_SCREEN1 =14;
	public static final byte GAME_STATE_SCREEN2 =15;
	public static final byte GAME_STATE_HI      =16;
	public static final byte GAME_STATE_I4GAME  =17;
	public static final byte GAME_STATE_LANG    =18;
	public static final byte GAME_STATE_MOREGAME=19;
	
	public byte game_state = GAME_STATE_TITLE;
	public int begin_select  = 0;
	public int level_select  = 0;
	public int pause_select  = 0;
	public int ok_tick = 0;
	public int cancel_tick = 0;
	
	public int loading_tick = 0;
	
	/**
	 * Nine level flags, with only the first level open at start.
	 */
	public boolean[] level_open = new boolean[]{	
			true,false,false,false,false,false,false,false,false};
	public int[] heyArray = null;
	
	public Vector bombList = new Vector();
	
	public int player_old_gx = -1;
	public int player_old_gy = -1;
	
	public boolean game_config_sound = true;
	public boolean game_config_vibra = true;
	public boolean game_config_map   = true;
	public byte    game_config_select= 0;
	public byte    game_config_back  = 0;
	public byte    game_config_language = GAME_LANG_EN;
	
	
	public int game_about_page = 0;
	public int game_about_pageMax = 0;
	public TxtShow aboutText = null;
	
	public int game_help_page = 0;
	public int game_help_pageMax = 0;
	public TxtShow helpText = null;
	
	public int win_tick = 0;
	public int lost_tick= 0;

	/**
	 * init sets the exit cell to -1 on all three axes.
	 */
	public int exitGX;
	public int exitGY;
	public int exitGZ;
	
	/**
	 * Cleared to null by init together with the other per-level text.
	 */
	public String passTip = null;
	public TxtShow passTipShow = null;

}
