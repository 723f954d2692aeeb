package com.huawei.ace.lsp;

/**
 * Device type enum
 */
public enum DeviceType {
    FITNESS_WATCH(1),
    SMART_WATCH(2),
    TV(3),
    CAR(4),
    PHONE(5),
    SMART_VISION(6);

    DeviceType(int i) {
        value = i;
    }

    /**
     * Get Device type by int value
     *
     * @param i int type value
     * @return Device type
     */
    public static DeviceType valueof(int i) {
        for (DeviceType type : DeviceType.values()) {
            if (type.value == i) {
                return type;
            }
        }
        throw new AssertionError("Not support device type");
    }

    /**
     * Get Device type by string
     *
     * @param type string type value
     * @return Device type
     */
    public static DeviceType valueof(String type) {
        if (type.equals("liteWearable,wearable") || type.equals("wearable,liteWearable")) {
            return FITNESS_WATCH;
        }
        String bType = type;
        if (type.indexOf(",") != -1) {
            bType = type.substring(0, type.indexOf(","));
        }
        switch (bType) {
            case "liteWearable":
                return FITNESS_WATCH;
            case "wearable":
                return SMART_WATCH;
            case "tv":
                return TV;
            case "car":
                return CAR;
            case "phone":
            case "default":
                return PHONE;
            case "smartVision":
                return SMART_VISION;
            default:
                throw new AssertionError("Not support device type");
        }
    }

    /**
     * Get device type ID
     *
     * @return int ID value
     */
    public int getValue() {
        return value;
    }

    private final int value;
}
