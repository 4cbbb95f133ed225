/*
 * Combines sub-conditions with AND, each optionally negated, stored in two parallel vectors that
 * addCondition fills and test reads by index.
 */
import java.util.Vector;

class AndCondition {
	public Vector notList = new Vector();
	public Vector andConList = new Vector();
	public void init(){
	}
	public void release(){
	}
	public void addCondition(boolean b,Condition con){
		notList.addElement(new Boolean(b));
		andConList.addElement(con);
	}
	/**
	 * Stops at the first miss, so later conditions are not tested; a flag of true needs that
	 * condition's test to be false. An empty list yields true.
	 */
	public boolean test(){
		for(int i=0;i<andConList.size();i++){
			Boolean b = (Boolean)notList.elementAt(i);
			Condition c = (Condition)andConList.elementAt(i);
			if(!b.booleanValue()){
				if(!c.test())
					return false;			
			}else{
				if(c.test())
					return false;
			}
		}
		return true;
	}
}
