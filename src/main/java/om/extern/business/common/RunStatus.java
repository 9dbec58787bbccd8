package om.extern.business.common;

/**
 * Plain int codes stored under RUN_STATUS and passed to MMLFacade.statusChanged, which compares
 * them by value.
 */
public final class RunStatus {
	/**
	 * Key of the run status
	 */
	public static final String RUN_STATUS="RUN_Status";
	
	/**
	 * RUN_STATUS can have the following values
	 */
	public static final int ENABLE = 1;
	public static final int PENDING = 2;
	public static final int DISABLE = 3;
}
