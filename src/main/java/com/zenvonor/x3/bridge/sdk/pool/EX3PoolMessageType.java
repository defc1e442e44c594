package com.zenvonor.x3.bridge.sdk.pool;

/**
 * Type of X3 Pool messages.<br>
 */
public enum EX3PoolMessageType {

    /**
     * Abort
     */
    ABORT(99),
    /**
     * Error
     */
    ERROR(1),
    /**
     * Info
     */
    INFO(2),
    /**
     * Message
     */
    MESSAGE(4),
    /**
     * Technical
     */
    TECHNIC(5),
    /**
     * Unknown
     */
    UNKNOWN(0),
    /**
     * Warning
     */
    WARNING(3),
    /**
     * Web server
     */
    WEBSERVER(98);

    /**
     * Type
     */
    private int pIntType;

    /**
     * Convert an integer type to enum
     *
     * @param aIntType
     *            , integer type
     * @return a specific enum type
     */
    public static EX3PoolMessageType intTypeToType(int aIntType) {

        // The constants are not declared in numeric order, so the lookup compares codes and does
        // not rely on ordinal().
        for (EX3PoolMessageType wType : values()) {
            if (wType.getIntType() == aIntType) {
                return wType;
            }
        }
        // Codes that are not declared, such as 6, fall back to UNKNOWN.
        return EX3PoolMessageType.UNKNOWN;
    }

    /**
     * Constructor.
     *
     * @param aIntType
     *            , integer type
     */
    EX3PoolMessageType(int aIntType) {
        pIntType = aIntType;
    }

    /**
     * The integer type.
     *
     * @return integer type
     */
    int getIntType() {
        return pIntType;
    }

    /**
     * Check of message is an error (ERROR or ABORT type)
     *
     * @return true of message is an error
     */
    public boolean isError() {
        // WEBSERVER and TECHNIC are not treated as errors. Only 99 and 1 are.
        return (this == EX3PoolMessageType.ABORT || this == EX3PoolMessageType.ERROR);
    }
}
