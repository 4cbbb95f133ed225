/**
 * Script condition checked against the Resource singleton. init stores a type code and a raw
 * parameter array. test switches on the type, parses each parameter from its toString text, and
 * compares the current state of the role, object, exit or item those parameters name. A lookup
 * that finds no role or object makes test return false, as does any type code with no matching
 * case. release clears the parameter array, so test must not be called after it.
 */
class Condition {
	static final byte NONE = 0;
	static final byte ROLE_TO_POINT = 1;			//角色是否到达点 角色ID x y z
	static final byte ROLE_PUT_BOMB = 2;			//角色是否放炸弹 角色ID x y z
	static final byte OBJ_TO_POINT = 3;				//动画是否到达点 动画ID x y z
	static final byte EXPLODE_OBJ = 4;				//摧毁指定的墙 墙ID
	static final byte KILL_ROLE = 5;					//杀死指定角色 角色ID
	static final byte CLOSE_WALL = 6;					//关闭指向的墙
	static final byte ROLE_TO_EXIT = 7;				//角色到达出口
	static final byte BELONG_OBJ = 8;				//角色是否已经获得指定得物体 动画ID
	static final byte ROLE_TO_RECT = 9;				//角色是否在区域内 角色ID 左上角点的x y 宽 高
	static final byte OBJ_TO_RECT = 10;				//动画是否在区域内 动画ID 左上角点的x y 宽 高
	static final byte OBJ_IS_RENDER = 11;			//动画是否是可渲染
	static final byte OBJ_IS_BLOCK = 12;			//动画是否是可阻挡的
	static final byte TOUCH_OBJ = 13;				   //角色是否碰到指定的物体 动画ID
	static final byte ROLE_TO_RECTID = 14;			//角色在指定的区域内id
	static final byte OBJ_TO_RECTID = 15;			//动画在指定的区域内id
	static final byte ROLE_DIRECT = 16;				//角色指定方向 roleID,direct
	static final byte ROLE_ACTION = 17;				//角色指定动作 roleID,actionfile
	public int id;
	public byte type;
	/**
	 * Raw script arguments, read by position in test. Numeric ones go through Integer.parseInt, so
	 * non-numeric text throws NumberFormatException and too few entries throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public Object param[] = null;	
	public void init(int id,byte type,Object param[]){
		this.id = id;
		this.type = type;
		this.param = param;
	}
	/**
	 * Nulls each argument, then drops the array; the null check makes a second call harmless.
	 */
	public void release(){
		if(this.param != null){
			for(int i=0;i<this.param.length;i++){
				this.param[i] = null;
			}
			this.param = null;			
		}
	}
	public boolean test(){
		int arg0 = -1;
		int arg1 = -1;
		int arg2 = -1;
		int arg3 = -1;
		ObjRes objres = null;
		RoleRes roleres = null;
		Resource resource = Resource.getInstance();
		switch(type){
		case NONE:
			return true;
		case ROLE_TO_POINT:{
			// Params are role id, then grid x, y and z; all three grid coordinates must match
			// exactly.
			int id = Integer.parseInt(param[0].toString());
			arg1 = Integer.parseInt(param[1].toString());
			arg2 = Integer.parseInt(param[2].toString());
			arg3 = Integer.parseInt(param[3].toString());
			
			roleres = resource.getRole(id);
			if(roleres == null)
				return false;
			
			return roleres.gx == arg1 
				&& roleres.gy == arg2 
				&& roleres.gz == arg3;
			}
		case ROLE_PUT_BOMB:{
			// Same exact grid test as ROLE_TO_POINT; only the role's position is compared here.
			int id = Integer.parseInt(param[0].toString());
			arg1 = Integer.parseInt(param[1].toString());
			arg2 = Integer.parseInt(param[2].toString());
			arg3 = Integer.parseInt(param[3].toString());
			
			roleres = resource.getRole(id);
			if(roleres == null)
				return false;
			
			return roleres.gx == arg1 
				&& roleres.gy == arg2 
				&& roleres.gz == arg3;
			}
		case OBJ_TO_POINT:{
			int id = Integer.parseInt(param[0].toString());
			arg1 = Integer.parseInt(param[1].toString());
			arg2 = Integer.parseInt(param[2].toString());
			arg3 = Integer.parseInt(param[3].toString());
			
			objres = resource.getObj(id);
			if(objres == null)
				return false;
			
			return objres.gx == arg1 
				&& objres.gy == arg2 
				&& objres.gz == arg3;}
		case EXPLODE_OBJ:{
			// True once the object's isExplode flag is set; a missing object counts as not
			// exploded.
			arg0 = Integer.parseInt(param[0].toString());
			objres = resource.getObj(arg0);
			if(objres == null)
				return false;
			return objres.isExplode;}
		case KILL_ROLE:{
			arg0 = Integer.parseInt(param[0].toString());
			roleres = resource.getRole(arg0);
			if(roleres == null)
				return false;
			return roleres.isKill;}
		// The three params must still parse as ints, but only role 0 having CLOSE_ACTION
		// decides the result.
		case CLOSE_WALL:{
			arg0 = Integer.parseInt(param[0].toString());
			arg1 = Integer.parseInt(param[1].toString());
			arg2 = Integer.parseInt(param[2].toString());							
			
			roleres = resource.getRole(0);
			if(roleres == null)
				return false;
			return roleres.currentAction == RoleRes.CLOSE_ACTION;}
       case ROLE_TO_EXIT:
    	   // Uses the player and the exit point stored by the SET_EXIT event; param is not read.
    	   return resource.player.gx == resource.exitGX 
   	   			&& resource.player.gy == resource.exitGY 
   	   			&& resource.player.gz == resource.exitGZ;
       case BELONG_OBJ:
    	   // Delegates to Resource.haveItem with the item id in param[0].
    	   return resource.haveItem(Integer.parseInt(param[0].toString()));
       case ROLE_TO_RECT:{
    	   int id = Integer.parseInt(param[0].toString());
   			int x =Integer.parseInt(param[1].toString());
			int y = Integer.parseInt(param[2].toString());
			int dx = Integer.parseInt(param[3].toString());
			int dy = Integer.parseInt(param[4].toString());
			
			roleres = resource.getRole(id);
			if(roleres == null)
				return false;				
			// Bounds are inclusive at both ends and z is ignored: with x=2 and dx=3, any gx from 2
			// through 5 passes.
			return roleres.gx >= x
			&& roleres.gx <= x + dx
			&& roleres.gy >= y
			&& roleres.gy <= y + dy;}
       case OBJ_TO_RECT:{
    	   int id = Integer.parseInt(param[0].toString());
			int x =Integer.parseInt(param[1].toString());
			int y = Integer.parseInt(param[2].toString());
			int dx = Integer.parseInt(param[3].toString());
			int dy = Integer.parseInt(param[4].toString());
			
			objres = resource.getObj(id);
			if(objres == null)
				return false;
				
			// Same inclusive rectangle test as ROLE_TO_RECT, applied to the object's grid x and y.
			return objres.gx >= x
			&& objres.gx <= x + dx
			&& objres.gy >= y
			&& objres.gy <= y + dy;
       }
       case OBJ_IS_RENDER:{
    	   // This case and the next two just return one stored flag of the object, or false when
    	   // the id is unknown.
    	   int id = Integer.parseInt(param[0].toString());   	   
    	   objres = resource.getObj(id);
			if(objres == null)
				return false;   	   
    	   return objres.isRender;    	   
       }
       case OBJ_IS_BLOCK:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   objres = resource.getObj(id);
			if(objres == null)
				return false;    	   
    	   return objres.canBlock;
       }
       case TOUCH_OBJ:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   objres = resource.getObj(id);
			if(objres == null)
				return false;    	   
    	   return objres.isTouch;
       }
       case ROLE_TO_RECTID:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   roleres = resource.getRole(id);
			if(roleres == null)
				return false;   	   
    	   // area[areaid] is a flat list of x, y pairs, and the role matches if its grid cell
    	   // equals any pair. For example, pairs {4,1,5,1} match cells (4,1) and (5,1). An area id
    	   // at or past area.length gives false.
    	   int areaid = Integer.parseInt(param[1].toString());
    	   if(areaid<resource.area.length){
    		   for(int i=0;i<resource.area[areaid].length;i+=2){
        		   if(roleres.gx == resource.area[areaid][i] && roleres.gy == resource.area[areaid][i+1]){
        			   return true;
        		   }
        	   }
    	   }    	       	   
    	   return false;
       }
       case OBJ_TO_RECTID:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   objres = resource.getObj(id);
			if(objres == null)
				return false;    	   
    	   // Same pair scan as ROLE_TO_RECTID, applied to an object.
    	   int areaid = Integer.parseInt(param[1].toString());
    	   if(areaid<resource.area.length){
    		   for(int i=0;i<resource.area[areaid].length;i+=2){
        		   if(objres.gx == resource.area[areaid][i] && objres.gy == resource.area[areaid][i+1]){
        			   return true;
        		   }
        	   }
    	   }
    	   return false;
       }
       case ROLE_DIRECT:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   roleres = resource.getRole(id);
			if(roleres == null)
				return false;   	   
    	   int direct = Integer.parseInt(param[1].toString());
    	   // Script directions 0 to 3 map to getDirect values UP, DOWN, LEFT and RIGHT; any other
    	   // value falls through to false.
    	   switch(direct){
    	   case 0:
    		   if(roleres.getDirect() == RoleRes.UP)
    			   return true;
    		   break;
    	   case 1:
    		   if(roleres.getDirect() == RoleRes.DOWN)
    			   return true;
    		   break;
    	   case 2:
    		   if(roleres.getDirect() == RoleRes.LEFT)
    			   return true;
    		   break;
    	   case 3:
    		   if(roleres.getDirect() == RoleRes.RIGHT)
    			   return true;
    		   break;
    	   }
    	   // A direction mismatch breaks out to the final return false.
    	   break;
       }
       case ROLE_ACTION:{
    	   int id = Integer.parseInt(param[0].toString());    	   
    	   roleres = resource.getRole(id);
			if(roleres == null)
				return false;   	   
    	   // param[1] may list several action file names separated by commas; the role passes if
    	   // its current actionFile equals any one of them.
    	   String actionfile = param[1].toString();
    	   if(LangUtils.isInStrings(roleres.actionFile, actionfile))
    		   return true;
    	   break;
       }       
		}
		// Reached by mismatches that break and by type codes with no case.
		return false;
	}
}
