/**
 * 预约动画资源
 * Pre-ani
 */
class PAniRes {
	/**
	 * Type codes chosen in play's switch; NONE and any unlisted value parse nothing.
	 */
	static public final byte NONE			= 0;
	static public final byte TIP			= 1;	// 提示
	static public final byte CAMERA			= 2;	// 镜头
	static public final byte ROLE_MOVE		= 3;	// 角色移动
	static public final byte ITEM_MOVE		= 4;	// 道具移动
	static public final byte ITEM_ALERT		= 5;	// 道具提示
	
	
	public PAniRes () {
	}

	public Integer	id		= null;	// 唯一id
	public byte	type;			// 动画种别
	/**
	 * Elements are read through toString and parsed, so Integer, Byte or numeric String values all
	 * work.
	 */
	public Object[] param;		// 参数

	///////////////////////////////////////////////////////////////
	public void init(final int object_id, final byte object_type, final Object[] object_param){		// 初期化
		id		= new Integer(object_id);
		type	= object_type;
		// Keeps the caller's array itself, so later changes the caller makes to it are seen here.
		param	= object_param;
	}
	public void release(){
	}
	
	
	// 解析 type 对应的参数
	public void play(){
		// A missing element throws ArrayIndexOutOfBoundsException, and non-numeric text throws
		// NumberFormatException, out of play.
		switch ( type ){
		case	TIP		 :		// 文本显示
		{
			// TIP needs two elements, the second numeric.
			String	txtID	= param[ 0 ]  .toString     ();
			int		caCam   = Integer  . parseInt(param[1].toString());
			break;
		}
			
		case	CAMERA	 :
		{
			// CAMERA needs three numeric elements.
			int		sx		= Integer.parseInt	(param[0].toString());
		 	int		sy		= Integer.parseInt	(param[1].toString());
		 	int		sz		= Integer.parseInt	(param[2].toString());
			break;
		}
			
		case	ROLE_MOVE:
		{
			// ROLE_MOVE needs ten elements, and element 2 must fit in a byte.
			int		startX	= Integer. parseInt  (param[ 0].toString());
			int		startY	= Integer. parseInt  (param[ 1].toString());
			byte	direct	= Byte   .  parseByte(param[ 2].toString());
			int		cx		= Integer. parseInt  (param[ 3].toString());
			int		cy		= Integer. parseInt  (param[ 4].toString());
			int		ctx		= Integer. parseInt  (param[ 5].toString());
			int		cty		= Integer. parseInt  (param[ 6].toString());
			int		cw		= Integer. parseInt  (param[ 7].toString());
			int		ch		= Integer. parseInt  (param[ 8].toString());
			int		caTime	= Integer. parseInt  (param[ 9].toString());
			break;
		}
			
		case	ITEM_MOVE :
		{
			// ITEM_MOVE needs eight numeric elements.
			int sx    = Integer. parseInt (param[0].toString());
			int sy    = Integer. parseInt (param[1].toString());
			int dx    = Integer. parseInt (param[2].toString());
			int dy	  = Integer. parseInt (param[3].toString());
			int cx	  = Integer. parseInt (param[4].toString());
			int cy	  = Integer. parseInt (param[5].toString());
			int tx	  = Integer. parseInt (param[6].toString());
			int ty	  = Integer. parseInt (param[7].toString());
			break;
		}
			
		case	ITEM_ALERT:
		{
			int		gridX		= Integer.		parseInt	(param[0].toString());
			// Byte.parseByte accepts only -128..127, so a colour element of 200 throws
			// NumberFormatException.
			byte	eRed		= Byte.			parseByte	(param[1].toString());		// 色
			byte	eGreen		= Byte.			parseByte	(param[2].toString());		// 色
			byte	eBlue		= Byte.			parseByte	(param[3].toString());		// 色
			byte	eAlpha		= Byte.			parseByte	(param[4].toString());		// 色
			int		caOver		= Integer.		parseInt	(param[5].toString());
			break;
		}
		}
		
		
	}
		
}
