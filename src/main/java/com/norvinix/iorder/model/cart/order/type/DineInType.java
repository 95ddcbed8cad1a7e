/*
 * Wraps a dine-in state code (reserve, waiting, seated) as a serializable value. The constructor
 * derives a string key once, and the state checks compare the stored int.
 */
package com.norvinix.iorder.model.cart.order.type;

import java.io.Serializable;

public class DineInType implements Cloneable, Serializable {
    //堂食類型（訂位、等待、入座）
    public static final int RESERVE = 0;
    public static final int WAITING = 1;
    public static final int HAS_TABLE = 2;

    private String dineInTypeKey;
    private int dineInTypeInt;

    /**
     * Unboxes the argument, so a null Integer throws NullPointerException; the key must be set
     * here because the class has no setter.
     */
    public DineInType(Integer dineInType) {
        dineInTypeInt = dineInType;
        setupOrderTypeKey();
    }

    private void setupOrderTypeKey(){
        switch (dineInTypeInt) {
            case RESERVE:
                dineInTypeKey = "RESERVE";
            break;
            case WAITING:
                dineInTypeKey = "WAITING";
            break;
            case HAS_TABLE:
                dineInTypeKey = "HAS_TABLE";
            break;
            default:
                // Codes outside 0 to 2 keep their int but get an empty key, e.g. 7 gives an empty
                // key while getDineInTypeInt still returns 7.
                dineInTypeKey = "";
            break;
        }
    }

    public int getDineInTypeInt(){
        return dineInTypeInt;
    }

    public String getDineInTypeIntStr(){
        return String.valueOf(dineInTypeInt);
    }

    public String getDineInTypeKey(){
        return dineInTypeKey;
    }

    //堂食類型
    public boolean isReserve(){
        return dineInTypeInt == RESERVE ? true : false;
    }
    public boolean isWaiting(){
        return dineInTypeInt == WAITING ? true : false;
    }
    public boolean isHasTable(){
        return dineInTypeInt == HAS_TABLE ? true : false;
    }
}
