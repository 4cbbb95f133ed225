import java.util.Vector;

/**
 * If rule be activated, then effect can be run if not " rule.effect=false;/"
 * 
 */
public class Rule {

	/**
	 * Each element is an AndCondition. The rule passes when any one of them passes, so conditions
	 * are an OR of ANDs.
	 */
	public Vector orCondition;
	public Vector event;
	public Integer id;

	public boolean effect = true;

	public Rule(int id) {
		this.orCondition = new Vector();
		this.event = new Vector();
		this.id = new Integer(id);
	}

	public void addAndCondition(AndCondition con) {
		this.orCondition.addElement(con);
	}

	public void addEvent(Event event) {
		this.event.addElement(event);
	}

	public void init(){
		
	}
	
	public void release(){
	}
	
	// test condition
	public boolean test() {
		// effect set to false disables the rule no matter what its conditions say.
		if (!effect) {
			return false;
		}
		// AndCondition orset
		for (int k = 0; k < orCondition.size(); k++) {
			if (((AndCondition) orCondition.elementAt(k)).test()) {
				return true;
			}
		}
		return false;
	}

	// run, each event will excute
	public void run() {
		// Events run in the order they were added.
		for (int k = 0; k < this.event.size(); k++) {
			((Event) event.elementAt(k)).run();
		}
	}
	
	
}
