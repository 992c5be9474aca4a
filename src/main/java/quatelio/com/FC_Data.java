package quatelio.com;

/**
 * 
 * Class for data belonging to an FC_StandardActivity
 *
 */
public class FC_Data {

	public FC_StandardActivity activity=null;
	
	/**
	 * Only ties the data object to its activity; holds nothing else.
	 */
	public FC_Data(FC_StandardActivity corespondingActivity) {
		activity=corespondingActivity;
	}
	
}
