package com.zenvonor.x3.bridge.sdk.pool;

/**
 * X3 Pool entries states.<br>
 */
public enum EX3PoolEntriesState {

	/**
	 * Unknown
	 */
	UNKNOWN(0),
	/**
	 * The entries is starting.
	 */
	STARTING(1),

	/**
	 * The entries is started.
	 */
	STARTED(2),

	/**
	 * The entries is stopping.
	 */
	STOPPING(3),

	/**
	 * The entries is stopped.
	 */
	STOPPED(4),

	/**
	 * The entries is pausing.
	 */
	PAUSING(5),

	/**
	 * The entries is paused.
	 */
	PAUSED(6),

	/**
	 * The entries is reloading.
	 */
	CONTINUING(7),

	/**
	 * The entries is created.
	 */
	CREATED(11),

	/**
	 * The entries is updated.
	 */
	UPDATED(12),

	/**
	 * The entries is deleted.
	 */
	DELETED(13),

	/**
	 * The entries is locking.
	 */
	LOCKING(21),

	/**
	 * The entries is locked.
	 */
	LOCKED(22),

	/**
	 * The entries is unlocking.
	 */
	UNLOCKING(23),

	/**
	 * The entries is unlocked.
	 */
	UNLOCKED(24),

	/**
	 * The entries is unavailable.
	 */
	UNAVAILABLE(31);

	/**
	 * State
	 */
	private int pIntState;

	/**
	 * Convert an integer state to enum.
	 * 
	 * @param aIntState
	 *            , integer state
	 * @return a specific enum state
	 */
	public static EX3PoolEntriesState intStateToState(int aIntState) {

		// Linear search over all constants. The first constant whose integer matches is returned.
		for (EX3PoolEntriesState wState : EX3PoolEntriesState.values()) {
			if (wState.getIntState() == aIntState) {
				return wState;
			}
		}

		// Any integer with no matching constant, such as 8 or 99, maps to UNKNOWN instead of
		// throwing.
		return EX3PoolEntriesState.UNKNOWN;
	}

	/**
	 * Constructor.
	 * 
	 * @param aIntState
	 *            , integer state
	 */
	EX3PoolEntriesState(int aIntState) {
		// The integer values come in groups (1-7, 11-13, 21-24, 31) and must stay unique for
		// intStateToState to work in both directions.
		pIntState = aIntState;
	}

	/**
	 * The integer state.
	 * 
	 * @return integer state
	 */
	int getIntState() {
		// Package-private, so code outside the pool package cannot read the integer code.
		return pIntState;
	}

	/**
	 * Check whether the state is "STARTED"
	 * 
	 * @return true if the state is "STARTED"
	 */
	public boolean isStarted() {

		return (this == EX3PoolEntriesState.STARTED);
	}

	/**
	 * Check whether the state is "STOPPED"
	 * 
	 * @return true if the state is "STOPPED"
	 */
	public boolean isStopped() {

		return (this == EX3PoolEntriesState.STOPPED);
	}

}
