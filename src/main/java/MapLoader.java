/*
 * Reads binary level resources from the classpath with DataInputStream and loads them into the
 * shared Resource singleton and the View singleton's terrain. LoadRole fills this loader's
 * per-template tables and the terrain's texture and building tables. LoadMap reads those tables,
 * so LoadRole has to run first. LoadMap then registers roles with ids, and LoadSprite fetches
 * roles by id through res.getRole to attach patrol tracks, so it expects LoadMap to have run.
 * LoadRule reads event lists and then rules that point into those lists. Every loader catches its
 * exceptions, prints the stack trace and closes its stream in finally, so a bad file leaves the
 * data partly loaded. Grid cells are 128 units wide, and map y is flipped so that file row y
 * becomes height-1-y.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class MapLoader {
	/**
	 * Shared Resource singleton; every loader writes its results into it.
	 */
	Resource res;
	
	/**
	 * The template tables start null. LoadRole allocates them, and LoadMap indexes into them, so
	 * LoadMap before LoadRole fails on the first spawn.
	 */
	public MapLoader(){
		res = Resource.getInstance();
		tex_res = null;
		mod_res = null;
		act_res = null;
		type = null;
		object_id = null;
		x = null;
		y = null;
		z = null;
		roll_z = null;
		canPush = null;
		canExplode = null;
		canTouch = null;
		canDetonate = null;
		canBlock = null;
		isRender = null;
	}
	/**
	 * 功能列表:
	 * 1、载入地形文件
	 * 2、载入角色文件
	 * 3、载入规则文件
	 *
	 */
	
	
	/////////////////////// *******************
	//	载入精灵文件
	
	void LoadSprite(String path){	
		// Layout: a count byte, three parallel byte arrays of that length, then one type byte per
		// sprite. Only type 0x08 is followed by track data for role i+1. Any other type consumes
		// nothing more.
		Log.Append("load Sprite data...");
		 DataInputStream dis = null; 
		try{
			InputStream is = this.getClass().getResourceAsStream(path);
			dis = new DataInputStream(is);
			
			// The count is a signed byte, so at most 127 sprites. A negative count throws when the
			// arrays are allocated, and the catch below ends the load.
			byte num = dis.readByte();
			byte[] sp_flag = new byte[num];
			byte[] sp_state = new byte[num];
			byte[] sp_count = new byte[num];
			
			dis.read(sp_flag);
			dis.read(sp_state);
			dis.read(sp_count);
			
			
			
			for(int i=0;i<num;i++){
				switch(dis.readByte()){
				case 0x08:
					// Sprite index i is bound to role id i+1, so role 0 never receives a track
					// from this loop.
					RoleRes role=res.getRole(i+1);
					int pointNum=0;
					Log.Append("sprite:"+role.id);
					// One byte is skipped before the point count.
					dis.readByte();
					pointNum = dis.readByte();

					// Track fields are stored column by column: all gx values, then all gy,
					// direct, wait and waitDir. The objects must exist before the first column is
					// filled.
					Track[] point = new Track[pointNum];
					for(int j=0;j<pointNum;j++){
						point[j] = new Track();
					}
					
					for(int j=0;j<pointNum;j++){
						point[j].gx = dis.readByte();	
					}
					for(int j=0;j<pointNum;j++){
						point[j].gy = dis.readByte();	
					}
					for(int j=0;j<pointNum;j++){
						point[j].direct = dis.readByte();	
					}
					for(int j=0;j<pointNum;j++){
						point[j].wait = dis.readByte();	
					}
					for(int j=0;j<pointNum;j++){
						point[j].waitDir = dis.readByte();	
					}
					for(int j=0;j<pointNum;j++){//根据格子坐标计算其他参数
						point[j].gz = 0;
						// The world position is the centre of the cell. For example, gx=3 gives
						// (3<<7)+64 = 448, the middle of the cell spanning 384..511.
						point[j].x = (point[j].gx<<7) + 64;
						point[j].y = (point[j].gy<<7) + 64;
						point[j].z = 0;
						
						
						role.addTrack(point[j]);
						Log.Append(point[j].toString());
					}
					
					break;
				default:
					break;
				}
			}
			
			 // The three header arrays are only printed here. Nothing from them is stored.
			 for(int j=0;j<num;j++){
	        	    System.out.print(" "+sp_flag[j]);
	        }
			 Log.Append("");
	        for(int j=0;j<num;j++){
	        	    System.out.print(" "+sp_state[j]);
	        }
	        Log.Append("");
	        for(int j=0;j<num;j++){
	        	    System.out.print(" "+sp_count[j]);
	        }
	        Log.Append("");
			
		}catch(Exception e){
			// A failure mid-file skips the remaining sprites, but tracks already added to roles
			// stay.
			e.printStackTrace();
		}finally{
			try{
				if(dis!=null){
					dis.close();
					dis = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		Log.Append("load sprite data over!");
	}
	
	///////////////////  ****************
	//	载入地图文件
	void LoadMap(String path){
		// Layout: width and height bytes, height rows of width tile bytes, a building list, a
		// spawn list, then an area list.
		Log.Append("load map data...");
		View view = View.getInstance();
		Terrain terrain = view.terrain;
		
		
		 DataInputStream dis = null; 
		try{
			InputStream is = this.getClass().getResourceAsStream(path);
			dis = new DataInputStream(is);
			
			
			
			byte width = dis.readByte();
			byte height = dis.readByte();	
			Log.Append("width:"+width+" height:"+height);
			short entityNum;
			byte[][] map_buf = null;
			
			map_buf = new byte[height][];
			// Rows are stored bottom-up: with height 10 the first row read lands at index 9. This
			// matches the height-1-y flip applied to every y coordinate below.
			for(int j=height-1;j>=0;j--){
				map_buf[j] = new byte[width];
				for(int i=0;i<width;i++){			
					map_buf[j][i] = dis.readByte();
				}
			}
			
			// The arrays below have res.height rows of res.width cells.
			res.width=width;
			res.height=height;
			//初始化
			terrain.zMatrix=new byte[res.height][];
			terrain.tileMatrix=new byte[res.height][];
			for(int j=0;j<terrain.zMatrix.length;j++){
				terrain.zMatrix[j]=new byte[res.width];
				terrain.tileMatrix[j]=new byte[res.width];
				for(int i=0;i<terrain.zMatrix[j].length;i++){
					terrain.zMatrix[j][i]=0;
					terrain.tileMatrix[j][i]=(byte)-1;
				}
			}			
			//初始化block web数组
			res.block=new byte[res.height][];
			res.wall=new byte[res.height][];
			res.area_block=new byte[res.height][];
			for(int j=0;j<height;j++){
				res.block[j]=new byte[res.width];
				res.wall[j]=new byte[res.width];
				res.area_block[j]=new byte[res.width];
				for(int i=0;i<width;i++){
					res.area_block[j][i]=0;
					res.block[j][i]=0;
					terrain.tileMatrix[j][i]=map_buf[j][i];
					
					// A positive tile marks floor (wall 0). Zero or negative gives (byte)0x80 =
					// -128, which the texture pass below neither treats as floor nor as wall.
					if(map_buf[j][i]>0){
						res.wall[j][i]=0;
					}
					else{
						res.wall[j][i]=(byte)0x80;
					}	
				}
			}
			
			// The building list is a short count followed by three parallel byte arrays: building
			// id, x and y.
			entityNum = dis.readShort();
			byte[] entityBuild = new byte[entityNum];
			dis.read(entityBuild,0,entityNum);
			byte[] entityX = new byte[entityNum];
			dis.read(entityX,0,entityNum);
			byte[] entityY = new byte[entityNum];
			dis.read(entityY,0,entityNum);
			for(int i=0;i<entityNum;i++){
				// A building overrides the cell's tile and sets its wall height and z from
				// LoadRole's build_height and build_z tables. The building id must be below
				// build_num, or the lookup throws.
				terrain.tileMatrix[res.height-1-entityY[i]][entityX[i]]=entityBuild[i];
				res.wall[res.height-1-entityY[i]][entityX[i]]=terrain.build_height[entityBuild[i]];
				terrain.zMatrix[res.height-1-entityY[i]][entityX[i]]=terrain.build_z[entityBuild[i]];
			}
			
			terrain.width=width;
			terrain.height=height;
			// terrain.matrix and res.wall are the same array, so later writes through either one
			// show in both.
			terrain.matrix=res.wall;
			terrain.textureIndex=new int[terrain.height][][];
			for(int i=0;i<terrain.height;i++){
				terrain.textureIndex[i]=new int[terrain.width][];
			}
			int stateCount=0;
			for(int i=0;i<terrain.height;i++){
				for(int j=0;j<terrain.width;j++){
					// A floor cell gets one texture entry taken from its tile byte. A wall of
					// height h gets 1+4h entries all set to 1; for example, h=2 gives 9. A cell at
					// -128 keeps a null entry.
					if(terrain.matrix[i][j]==0){
						//空地(注意数组中是平地)
						terrain.textureIndex[i][j]=new int[1];
						terrain.textureIndex[i][j][0]=map_buf[i][j];
					}
					
					else if(terrain.matrix[i][j]>0){
						//墙
						byte wallHeight=terrain.matrix[i][j];
						terrain.textureIndex[i][j]=new int[1+(wallHeight<<2)];
						for(int k=0;k<terrain.textureIndex[i][j].length;k++){
							terrain.textureIndex[i][j][k]=1;
						}
					}
					stateCount++;
				}
			}
			
			
			//载入实体刷新点数据	
			int roleNum = 0;
			int heyNum = 0;
				
			
			byte[] roleArray;
			byte[] roleX;
			byte[] roleY;
			
			roleNum = 0;
			heyNum = 0;
			//初始化奶牛
			roleNum = dis.readShort();
			roleArray = new byte[roleNum];
			roleX = new byte[roleNum];
			roleY = new byte[roleNum];
			dis.read(roleArray,0, roleNum);
			dis.read(roleX,0, roleNum);
			dis.read(roleY,0,roleNum);
			
			/////////////////////////
			//获得花的数目
			//////////////////////////////////////////
			for(int i=0;i<roleNum;i++){
				// The first pass only counts type 7 entries, so heyArray can be sized at two ints
				// (x, y) per entry.
				switch(type[roleArray[i]]){
				case 7:
					heyNum++;
					
					break;
				default:
					break;
				}
			}
			
			//--输出信息
			Log.Append("hey number:"+heyNum);
			//头花数量
			res.heyArray=new int[heyNum<<1];
			// heyNum is reused as the write offset into heyArray, advancing by 2 per entry.
			heyNum=0;

			//////////////////////////////////////////////////////
			
			for(int i=0;i<roleNum;i++){
				switch(type[roleArray[i]]){
				
				// Types 0 to 2 become static ObjRes objects with id i+1. The type picks the render
				// level.
				case 0:
				case 1:
				case 2:
					//障碍物信息
					ObjRes obj=new ObjRes();
					obj.id=new Integer(i+1);
					obj.modelFile = mod_res[roleArray[i]];						
					obj.textureFile = tex_res[roleArray[i]];
					if(obj.textureFile.equals("/dres")) obj.textureFile="1";
					// The position is the cell corner, not the centre as for tracks. For example,
					// roleX=3 gives x=384.
					obj.x=roleX[i]<<7;
					obj.y=(res.height-1-roleY[i])<<7;
					obj.setGrid(roleX[i],res.height-1-roleY[i],0);
					obj.z=z[roleArray[i]];
					obj.direct=roll_z[roleArray[i]];
					// Converts degrees to units of 1024 per 90 degrees. For example, 90 gives 1024
					// and 180 gives 2048, and 30 gives 30720/90 = 341 after integer truncation.
					obj.direct=obj.direct*1024/90;
					// Each flag byte is inverted into a boolean: a stored 0 means true, any other
					// value false.
					obj.canPush=canPush[roleArray[i]]==0;
					obj.canExplode=canExplode[roleArray[i]]==0;
					obj.canTouch=canTouch[roleArray[i]]==0;
					obj.canDetonate=canDetonate[roleArray[i]]==0;
					obj.canBlock=canBlock[roleArray[i]]==0;
					obj.isRender=isRender[roleArray[i]]==0;
					if(type[roleArray[i]]==0){
						//特殊处理
						obj.renderLevel=ObjRes.FLAT_LEVEL;
					}
					else if(type[roleArray[i]]==1){
						//特殊处理
						obj.renderLevel=ObjRes.ROLE_LEVEL;
					}
					else if(type[roleArray[i]]==2){
						//特殊处理
						obj.renderLevel=ObjRes.EFFECT_LEVEL;
					}	
					res.addObj(obj);
					break;
					
				// Types 3, 4, 5 and 8 become enemy roles with id i+1. Action file names are the
				// model name plus a numeric suffix, each with a fixed frame count.
				case 3:
				case 4:
				case 5:
				case 8:
					//牛牛信息				
					RoleRes enemy=new RoleRes(i+1);
					enemy.setDefaultVer();
					enemy.modelFile = mod_res[roleArray[i]];						
					enemy.textureFile = tex_res[roleArray[i]];
					if(enemy.textureFile.equals("/dres")) enemy.textureFile="1";	
					enemy.actionWaitFile=mod_res[roleArray[i]]+"_1";
					enemy.actionWaitFrameNum=20;
					enemy.actionRunFile=mod_res[roleArray[i]]+"_2";
					enemy.actionRunFrameNum=8;
					enemy.actionToBeKilledFile=mod_res[roleArray[i]]+"_4";
					enemy.actionToBeKilledFrameNum=2;
					enemy.actionBeKilledFile=mod_res[roleArray[i]]+"_5";
					enemy.actionBeKilledFrameNum=14;
					enemy.actionDieFile=mod_res[roleArray[i]]+"_3";
					enemy.actionDieFrameNum=11;
					enemy.x=roleX[i]<<7;
					enemy.y=(res.height-1-roleY[i])<<7;
					enemy.setGrid(roleX[i],res.height-1-roleY[i]);
					enemy.z=z[roleArray[i]];
					enemy.direct=roll_z[roleArray[i]];
					enemy.direct=enemy.direct*1024/90;
					enemy.tdirect=enemy.direct;
					enemy.halfSpeed=true;
					
					enemy.setCurrentAction(RoleRes.WAIT_ACTION);
					res.addRole(enemy);
					
					// The state is set after addRole, on the same object that addRole received.
					enemy.state=RoleRes.STATE_PATROL;
					
					
					break;
				// Type 6 builds the player role with id 0, using a larger set of action files
				// suffixed _1 to _15.
				case 6:
					//主角信息
					
					RoleRes role=new RoleRes(0);
					role.setDefaultVer();
					role.modelFile = mod_res[roleArray[i]];						
					role.textureFile = tex_res[roleArray[i]];
					if(role.textureFile.equals("/dres")) role.textureFile="1";	
					role.actionWaitFile=mod_res[roleArray[i]]+"_1";
					role.actionWaitFrameNum=20;
					role.actionRunFile=mod_res[roleArray[i]]+"_2";
					role.actionRunFrameNum=8;
					role.actionPushFile=mod_res[roleArray[i]]+"_3";
					role.actionPushFrameNum=12;
					
					role.actionCloseFile=mod_res[roleArray[i]]+"_4";
					role.actionCloseFrameNum=2;
					
					role.actionKnockFile=mod_res[roleArray[i]]+"_5";
					role.actionKnockFrameNum=2;
					
					role.actionCloseRightFile=mod_res[roleArray[i]]+"_7";
					role.actionCloseRightFrameNum=16;
					role.actionCloseLeftFile=mod_res[roleArray[i]]+"_8";
					role.actionCloseLeftFrameNum=16;
					role.actionToBombFile=mod_res[roleArray[i]]+"_9";
					role.actionToBombFrameNum=7;
					role.actionBombFile=mod_res[roleArray[i]]+"_10";
					role.actionBombFrameNum=13;
					role.actionBombToStandFile=mod_res[roleArray[i]]+"_11";
					role.actionBombToStandFrameNum=5;
					role.actionLostFile=mod_res[roleArray[i]]+"_12";
					role.actionLostFrameNum=4;
					role.actionDieFile=mod_res[roleArray[i]]+"_13";
					role.actionDieFrameNum=8;
					
					role.actionKnockToCloseFile=mod_res[roleArray[i]]+"_6";
					role.actionKnockToCloseFrameNum=6;
					
					role.actionToKillFile=mod_res[roleArray[i]]+"_14";
					role.actionToKillFrameNum=2;
					role.actionKillFile=mod_res[roleArray[i]]+"_15";
					role.actionKillFrameNum=6;
									
					// Placement uses the same corner position, flipped y and angle conversion as
					// the other spawn types.
					role.x=roleX[i]<<7;
					role.y=(res.height-1-roleY[i])<<7;
					role.setGrid(roleX[i],res.height-1-roleY[i]);
					role.z=z[roleArray[i]];
					role.direct=roll_z[roleArray[i]];
					role.direct=role.direct*1024/90;
					role.tdirect=role.direct;
					
					res.addRole(role);
					
					break;
				// Type 7 creates no object. It only records the grid x and flipped y in heyArray
				// at the current offset.
				case 7:
					//花
					
					res.heyArray[heyNum+0] = roleX[i];
					res.heyArray[heyNum+1] = res.height-1-roleY[i];
					Log.Append("hey.x:"+res.heyArray[heyNum+0]+" hey.y:"+res.heyArray[heyNum+1]);
					heyNum+=2;
					
					break;
				default:
					break;
				}
				
			}
			// Areas: a count byte, then for each area a short point count followed by interleaved
			// x,y byte pairs. Each y is flipped on read; for example, height 10 and y=2 give 7.
			byte areaNum=dis.readByte();
			res.area=new byte[areaNum][];
			for(int i=0;i<areaNum;i++){
				short count=dis.readShort();
				res.area[i]=new byte[count<<1];
				for(int t=0;t<count;t++){
					//x
					res.area[i][(t<<1)+0]=dis.readByte();
					//y
					res.area[i][(t<<1)+1]=dis.readByte();
					//修正y
					res.area[i][(t<<1)+1]=(byte)(res.height-1-res.area[i][(t<<1)+1]);
				}
			}
					
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(dis!=null){
					dis.close();
					dis=null;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	}
	
	
	
	
	
	////////////////////////////////***************************
	//	载入角色文件

	
	String[] tex_res = null;
	/**
	 * Per-template tables, all indexed by the template index used in the map's spawn list. LoadMap
	 * reads type, mod_res, tex_res, z, roll_z and the six flag bytes.
	 */
	String[] mod_res = null;
	String[] act_res = null;
	int type[] = null;
	int object_id[] = null;
	int x[] = null;
	int y[] = null;
	int z[] = null;
	int roll_z[] = null;
	byte[] canPush=null;
	byte[] canExplode=null;
	byte[] canTouch=null;
	byte[] canDetonate=null;
	byte[] canBlock=null;	
	byte[] isRender=null;
	/**
	 * Reads three sections in order: texture entries, building definitions, then role templates. A
	 * failure in one section skips everything after it.
	 */
	void LoadRole(String path){
		Log.Append("load role...");
		 DataInputStream dis = null;
		Terrain terrain = View.getInstance().terrain;
		byte texture_id;
		short x1;
		short y1;
		int k1;
		short x2;
		int k2;
		int k3;
		short x3;
		int k4;
		byte source_id;
		byte roleNum;
		try{
			InputStream is = this.getClass().getResourceAsStream(path);
			dis = new DataInputStream(is);
			
			// Each texture entry starts with a skipped string and byte, then a mode byte, a source
			// index and eight shorts. Four of those shorts are reduced by 1.
			byte texture_num=dis.readByte();
			Log.Append("pic_num:"+texture_num);
			terrain.textureID=new int[texture_num][];
			for(int i=0;i<texture_num;i++){
				terrain.textureID[i]=new int[8];
				
				dis.readUTF();
				dis.readByte();
				texture_id=dis.readByte();
				source_id=dis.readByte();
				
				x1=dis.readShort();
				y1=dis.readShort();
				k1=dis.readShort()-1;
				x2=dis.readShort();
				k2=dis.readShort()-1;
				k3=dis.readShort()-1;
				x3=dis.readShort();
				k4=dis.readShort()-1;
				 
				// Mode 0 stores the raw values in a fixed order. Modes 1 to 3 copy entry source_id
				// rotated by 2, 4 or 6 slots, so that new[k] = src[(k+2)%8] for mode 1. Mode 4
				// swaps slots 0↔2 and 4↔6, and mode 5 swaps 1↔5 and 3↔7. The source must be an
				// earlier entry, because later rows are still null. Any other mode leaves the row
				// all zeros.
				switch(texture_id){
				case 0:
					terrain.textureID[i][0]=x3;
					terrain.textureID[i][1]=k4;
					terrain.textureID[i][2]=k2;
					terrain.textureID[i][3]=k3;
					terrain.textureID[i][4]=k1;
					terrain.textureID[i][5]=x2;
					terrain.textureID[i][6]=x1;
					terrain.textureID[i][7]=y1;
					break;
				case 1:
					terrain.textureID[i][0]=terrain.textureID[source_id][2];
					terrain.textureID[i][1]=terrain.textureID[source_id][3];
					terrain.textureID[i][2]=terrain.textureID[source_id][4];
					terrain.textureID[i][3]=terrain.textureID[source_id][5];
					terrain.textureID[i][4]=terrain.textureID[source_id][6];
					terrain.textureID[i][5]=terrain.textureID[source_id][7];
					terrain.textureID[i][6]=terrain.textureID[source_id][0];
					terrain.textureID[i][7]=terrain.textureID[source_id][1];
					break;
				case 2:

					terrain.textureID[i][0]=terrain.textureID[source_id][4];
					terrain.textureID[i][1]=terrain.textureID[source_id][5];
					terrain.textureID[i][2]=terrain.textureID[source_id][6];
					terrain.textureID[i][3]=terrain.textureID[source_id][7];
					terrain.textureID[i][4]=terrain.textureID[source_id][0];
					terrain.textureID[i][5]=terrain.textureID[source_id][1];
					terrain.textureID[i][6]=terrain.textureID[source_id][2];
					terrain.textureID[i][7]=terrain.textureID[source_id][3];
				
					break;
				case 3:
					terrain.textureID[i][0]=terrain.textureID[source_id][6];
					terrain.textureID[i][1]=terrain.textureID[source_id][7];
					terrain.textureID[i][2]=terrain.textureID[source_id][0];
					terrain.textureID[i][3]=terrain.textureID[source_id][1];
					terrain.textureID[i][4]=terrain.textureID[source_id][2];
					terrain.textureID[i][5]=terrain.textureID[source_id][3];
					terrain.textureID[i][6]=terrain.textureID[source_id][4];
					terrain.textureID[i][7]=terrain.textureID[source_id][5];
					
					break;
				case 4:

					terrain.textureID[i][0]=terrain.textureID[source_id][2];
					terrain.textureID[i][1]=terrain.textureID[source_id][1];
					terrain.textureID[i][2]=terrain.textureID[source_id][0];
					terrain.textureID[i][3]=terrain.textureID[source_id][3];
					terrain.textureID[i][4]=terrain.textureID[source_id][6];
					terrain.textureID[i][5]=terrain.textureID[source_id][5];
					terrain.textureID[i][6]=terrain.textureID[source_id][4];
					terrain.textureID[i][7]=terrain.textureID[source_id][7];
					
					break;
				case 5:
					terrain.textureID[i][0]=terrain.textureID[source_id][0];
					terrain.textureID[i][1]=terrain.textureID[source_id][5];
					terrain.textureID[i][2]=terrain.textureID[source_id][2];
					terrain.textureID[i][3]=terrain.textureID[source_id][7];
					terrain.textureID[i][4]=terrain.textureID[source_id][4];
					terrain.textureID[i][5]=terrain.textureID[source_id][1];
					terrain.textureID[i][6]=terrain.textureID[source_id][6];
					terrain.textureID[i][7]=terrain.textureID[source_id][3];

					break;
				}		
				
			}
			
			
		
			/////////////////////////////board array///////////
			terrain.build_num=dis.readByte();
			Log.Append("wall_num:"+terrain.build_num);
			terrain.build_height=new byte[terrain.build_num];
			terrain.build_z=new byte[terrain.build_num];
			terrain.build_texture=new byte[terrain.build_num][];
			for(int i=0;i<terrain.build_num;i++){
				
				
					terrain.build_height[i]=dis.readByte();
					
					
					terrain.build_z[i]=0;
					// If reading or parsing the z string fails, z stays 0 and reading continues
					// with the texture bytes.
					try{
						terrain.build_z[i]=Byte.parseByte(dis.readUTF());
					}catch(Exception e){
						
					}
					
					
					terrain.build_texture[i]=new byte[terrain.build_height[i]*5];
				
					for(int b=0;b<terrain.build_height[i];b++){
						//每层5个贴图索引
						terrain.build_texture[i][b*5+0]=dis.readByte();
						terrain.build_texture[i][b*5+1]=dis.readByte();
						terrain.build_texture[i][b*5+2]=dis.readByte();
						terrain.build_texture[i][b*5+3]=dis.readByte();
						terrain.build_texture[i][b*5+4]=dis.readByte();
					}
				
			}
			////////////////////////////////////////////////////////////////////
			
			roleNum=dis.readByte();
			Log.Append("role num:"+roleNum);
			this.tex_res = new String[roleNum];
			this.mod_res = new String[roleNum];
			this.act_res = new String[roleNum];
			this.type = new int[roleNum];
			this.object_id = new int[roleNum];
			this.x = new int[roleNum];
			this.y = new int[roleNum];
			this.z = new int[roleNum];
			this.roll_z = new int[roleNum];
			this.canPush=new byte[roleNum];
			this.canExplode=new byte[roleNum];
			this.canTouch=new byte[roleNum];
			this.canDetonate=new byte[roleNum];
			this.canBlock=new byte[roleNum];
			this.isRender=new byte[roleNum];
			
			for(int i=0;i<roleNum;i++){

				this.tex_res[i]=dis.readUTF();
				this.mod_res[i]=dis.readUTF();
				this.act_res[i]=dis.readUTF();
				this.type[i]=dis.readByte();
				this.object_id[i]=dis.readByte();
				this.x[i]=dis.readInt();
				this.y[i]=dis.readInt();
				this.z[i]=dis.readInt();
				this.roll_z[i]=dis.readInt();
				this.canPush[i]=dis.readByte();
				this.canExplode[i]=dis.readByte();
				this.canTouch[i]=dis.readByte();
				this.canDetonate[i]=dis.readByte();
				this.canBlock[i]=dis.readByte();
				this.isRender[i]=dis.readByte();
				Log.Append(" cp:"+this.canPush[i]+" ce:"+this.canExplode[i]+" ct:"+this.canTouch[i]+" cd:"+this.canDetonate[i]+" cb:"+this.canBlock[i]+" ir:"+this.isRender[i]);
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(dis!=null){
					dis.close();
					dis=null;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		
	
		
	}
	
	

	
	
	////////////////////////////////********************************
	//	载入规则文件
		
	void LoadRule(String path){
		//保存中间变量
		Vector[] newEvent=null;
		
		// The rule file holds two sections read from one stream: event lists first, then rules.
		// The first try has no finally, so the stream stays open for the second.
		DataInputStream dis = null;
		try{
			
		
			
			InputStream is = this.getClass().getResourceAsStream(path);
			dis = new DataInputStream(is);
			//////////////////////////////////
			//////////////////////////////////
			short len = dis.readShort();
			short eventNum;
			int paramIndex = 0;
			int eventCount = 0;
			newEvent=new Vector[len];
			for(int i=0;i<len;i++){
				eventNum = dis.readByte();
				newEvent[i]=new Vector();
				for(int j=0;j<eventNum;j++){
					
					byte eventID,col_num,paramType,row_num;
					eventID = dis.readByte();
					paramType = dis.readByte();
					row_num = dis.readByte();
					col_num = dis.readByte();
					
					
				
					// Parameters are flattened row by row into one array of boxed values; for
					// example, 2 rows of 3 give indices 0..5. A column count of 0 gives an empty
					// array, and an unknown type reads nothing and leaves nulls.
					Object event_param[]=new Object[row_num*col_num];
					paramIndex=0;
					if(col_num>0){
						byte[][] byteParams=null;
					    TxtShow[][] textParams=null;
					    int[][] intParams=null;
					    short[][] shortParams=null;
						
						switch(paramType){
						case 0:
							byteParams=new byte[row_num][];
			
							for(int k=0;k<row_num;k++){
								byteParams[k]=new byte[col_num];
								for(int col=0;col<col_num;col++){
									byteParams[k][col]=dis.readByte();
									event_param[paramIndex++]=new Byte(byteParams[k][col]);
								}
							}
							break;
						case 1:
							textParams=new TxtShow[row_num][];
					
							for(int k=0;k<row_num;k++){
								textParams[k]=new TxtShow[col_num];
								for(int col=0;col<col_num;col++){
									// The string in the file is read and discarded. The stored
									// parameter is whatever res.texRes.getString() returns.
									dis.readUTF();
									textParams[k][col]=res.texRes.getString();
									event_param[paramIndex++]=textParams[k][col];
								}
							}
							break;
						case 2:
							intParams=new int[row_num][];
					
							for(int k=0;k<row_num;k++){
								intParams[k]=new int[col_num];
								for(int col=0;col<col_num;col++){
									intParams[k][col]=dis.readInt();
									event_param[paramIndex++]=new Integer(intParams[k][col]);
									
								}
							}
							break;
						case 3:
							shortParams=new short[row_num][];
				
							for(int k=0;k<row_num;k++){
								shortParams[k]=new short[col_num];
								for(int col=0;col<col_num;col++){
									shortParams[k][col]=dis.readShort();
									event_param[paramIndex++]=new Short(shortParams[k][col]);
								}
							}
							break;
						default: break;
						}
					}
					
					Event event=new Event();
					//事件编号按读入顺序从1开始累加
					eventCount++;
					// Because eventCount spans all lists, ids are unique across the file. For
					// example, lists of 2 and 3 events get ids 1-2 and 3-5.
					event.init(eventCount,eventID,event_param);
					newEvent[i].addElement(event);
					
					
				}
			}

			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		////////////////////////////////////////////////////////////////////////////////
		//、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、
		//、、、、、、、、、、、、、读取触发条件、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、、
		////////////////////////////////////////////////////////////////////////////////
		try{

			 
			
			
			// Each rule i names one event list by index and has con_len conditions, all gathered
			// into a single AndCondition.
			short len = dis.readShort();
			for(int i=0;i<len;i++){
				Rule rule=new Rule(i);
				
				 byte event_id,con_len,conditionID,up_flag,paramType,row_num,col_num;
			      int paramIndex;
			      
				event_id = dis.readByte();
				Log.Append("event ID:"+event_id);
				con_len = dis.readByte();
				Condition con=null;
				AndCondition andCondition=new AndCondition();
				for(int j=0;j<con_len;j++){
					
					conditionID = dis.readByte();
					up_flag = dis.readByte();

					// Condition parameters use the same type codes as events, except that text
					// keeps the string read from the file. There is no default case, so an unknown
					// type leaves nulls.
					paramType = dis.readByte();
					
					row_num = dis.readByte();
					col_num = dis.readByte();
					paramIndex=0;
					con=new Condition();
					
					Object con_param[]=new Object[row_num*col_num];
					if(col_num>0){
						byte[][] byteParams=null;
						String[][] textParams=null;
				 		int[][] intParams=null;
				 	   short[][] shortParams=null;
				 	   switch(paramType){
					      case 0:
								byteParams=new byte[row_num][];
					
								for(int k=0;k<row_num;k++){
									byteParams[k]=new byte[col_num];
									for(int col=0;col<col_num;col++){
										byteParams[k][col]=dis.readByte();
										con_param[paramIndex++]=new Byte(byteParams[k][col]);
									}
								}
								break;
							case 1:
								textParams=new String[row_num][];
								for(int k=0;k<row_num;k++){
									textParams[k]=new String[col_num];
									for(int col=0;col<col_num;col++){
										textParams[k][col]=dis.readUTF();
										con_param[paramIndex++]=textParams[k][col];
									}
								}
								break;
							case 2:
								intParams=new int[row_num][];
						
								for(int k=0;k<row_num;k++){
									intParams[k]=new int[col_num];
									for(int col=0;col<col_num;col++){
										intParams[k][col]=dis.readInt();
										con_param[paramIndex++]=new Integer(intParams[k][col]);
									}
								}
								break;
							case 3:
								shortParams=new short[row_num][];
					
								for(int k=0;k<row_num;k++){
									shortParams[k]=new short[col_num];
									for(int col=0;col<col_num;col++){
										shortParams[k][col]=dis.readShort();
										con_param[paramIndex++]=new Short(shortParams[k][col]);
									}
								}
								break;
				 	   }
					}
					// The condition id packs the rule index and position; for example, rule 2,
					// condition 3 gives (2<<8)+3 = 515. This stays unique only while a rule has
					// fewer than 256 conditions.
					con.init((i<<8)+j,conditionID,con_param);
					// up_flag is passed as a boolean that is true only when the byte is 0.
					andCondition.addCondition(up_flag==0,con);
				}
				
				rule.addAndCondition(andCondition);
				// The rule receives the events of its list in file order. event_id must be below
				// the number of event lists read in the first section.
				for(int j=0;j<newEvent[event_id].size();j++){
					Event e=(Event)(newEvent[event_id].elementAt(j));
					rule.addEvent(e);
	
				}
				res.addRule(rule);
				
				
			}
			Log.Append("read condition over...");
			
			
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(dis!=null){
					dis.close();
					dis=null;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		

		
	}
	
	
	

}
