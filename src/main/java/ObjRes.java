/**
 * Holds one map object's properties: model and texture file names, interaction flags, render
 * layer, grid and world position, facing angle and animation frame counters. setGrid derives world
 * coordinates from grid cells, setDirect maps the direction constants to angles, and copy
 * duplicates most fields into a new instance.
 */
class ObjRes {
	static public final byte NONE	= 0; // null
	static public final byte UP		= 1; // 上
	static public final byte DOWN	= 2; // 下
	static public final byte LEFT	= 3; // 左
	static public final byte RIGHT	= 4; // 右

	public ObjRes () {}

	public Integer	id						= null;		// 唯一id
	public String	name					= null;		// 名称
	public String	modelFile				= null;		// 模型文件
	public String	textureFile				= null;		// 纹理文件
	
	public boolean	canPush					= false;	// 可推
	public boolean	canExplode				= false;	// 可炸
	public boolean	canTouch				= false;	// 可接触
	public boolean	canDetonate				= false;	// 可引爆
	public boolean	canBlock				= false;	// 阻挡
	public boolean	isExplode				= false;	// 爆炸
	public boolean	isTouch					= false;	// 接触
	public boolean	isRender				= true;	// 描画
	
	public boolean	isPlay					= false;	// 播放动画
	public boolean	isAutoPlay				= false;	// 自动播放

	static public final byte FLAT_LEVEL   = 0;			// 地层
	static public final byte ROLE_LEVEL   = 1;			// 角色层
	static public final byte EFFECT_LEVEL = 2;			// 特效层

	public byte		renderLevel				= ROLE_LEVEL;	// 描画层级

	public int		stowage;								// 库存

	public int		gx = 0;	public int		gy = 0;	public int		gz = 0;	// 格子坐标
		
	public int		x = 0;	public int		y = 0;	public int		z = 0;	// 位置 (由格子坐标计算)

	public int		direct;								// 模型角度

	public String	actionFile;								// 动作文件
	
	public int bomb_tick   = 0;							// 点燃 tick
	public int frame	   = 0;		// 动画
	public int frameMax    = 0;
	public int frameNum    = 0;
	public int frameStep   = 0;

	///////////////////////////////////////////////////////////////
	public void release() {}

	/**
	 * renderLevel and bomb_tick are not copied, so the copy has ROLE_LEVEL and 0 for them.
	 */
	public ObjRes copy(){
		ObjRes res 			= new ObjRes();
		res.id				= id;
		res.name			= name;
		res.modelFile		= modelFile;
		res.textureFile		= textureFile;
		res.canPush			= canPush;
		res.canExplode		= canExplode;
		res.canTouch		= canTouch;
		res.canDetonate		= canDetonate;
		res.canBlock		= canBlock;
		res.isExplode		= isExplode;
		res.isTouch			= isTouch;
		res.isRender		= isRender;
		res.stowage			= stowage;
		res.gx				= gx;
		res.gy				= gy;
		res.gz				= gz;
		res.x				= x;
		res.y				= y;
		res.z				= z;
		res.direct			= direct;
		res.actionFile		= actionFile;
		res.isPlay			= isPlay;
		res.isAutoPlay		= isAutoPlay;
		res.frame			= frame;
		res.frameMax		= frameMax;
		res.frameNum		= frameNum;
		res.frameStep		= frameStep;
		
		return res;
	}
	///////////////////////////////////////////////////////////////
	public void setDirect(byte dir){
		switch(dir){
		case UP:
			// UP gives -2048, LEFT -1024, RIGHT 1024 and DOWN 0; NONE or any other value leaves
			// direct unchanged.
			direct = -2048;
			break;
		case DOWN:
			direct = 0;
			break;
		case LEFT:
			direct = -1024;
			break;
		case RIGHT:
			direct = 1024;
			break;
		}
	}
	public void setGrid(int gx , int gy , int gz){
		this.gx = gx;	this.gy = gy;	this.gz = gz;
		
		//--- 位置情报 (格子中心)
		x = (gx << 7) + 64;
		y = (gy << 7) + 64;
		z = gz << 7;
	}
	
	/**
	 * Builds a new ten-element array on each call (Integer 0, Byte 0, seven Byte -1, Integer 0),
	 * so callers may change it freely.
	 */
	static public Object[] getDefaultPre(){		// 返回默认预设参数
		return new Object[] {
								new Integer(  0 )
							,	new Byte((byte) 0 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Byte((byte) -1 )
							,	new Integer( 0 )
							};
	}
}
