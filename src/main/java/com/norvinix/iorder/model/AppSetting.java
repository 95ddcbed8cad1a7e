/*
 * Holds ordering settings parsed from a map: an OrderTypeRule for each of the Delivery, ToGo, Ship
 * and DineIn keys, plus numeric limits for lead times and order amounts. The constructor fills
 * only the keys that are present, so absent rules stay null and absent numbers stay 0.
 * getOrderTypeRule selects a rule by order type, and isRealContact asks the ToGo or DineIn rule.
 */
package com.norvinix.iorder.model;

import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.OrderTypeRule;
import com.norvinix.iorder.utility.DictHelper;

import java.util.Map;

public class AppSetting {

	private OrderTypeRule delivery;
	private OrderTypeRule toGo;
	private OrderTypeRule dineIn;
	private OrderTypeRule ship;

	private double maxOrderLeadDays;
	private double orderLeadMinutes;
	private double minCancelOrderLeadMinutes;

	private double jumboOrderAmount;
	private double maxCashOrderAmount;

	/**
	 * An empty map leaves every rule null and every number 0.
	 */
	public AppSetting(Map map) {
		if (DictHelper.isEmpty(map)) {
			return;
		}

		if (!DictHelper.isNull(map, "Delivery")) {
			delivery = new OrderTypeRule((Map) map.get("Delivery"), new OrderType(OrderType.Delivery));
		}

		if (!DictHelper.isNull(map, "ToGo")) {
			toGo = new OrderTypeRule((Map) map.get("ToGo"), new OrderType(OrderType.ToGo));
		}

		if (!DictHelper.isNull(map, "Ship")) {
			ship = new OrderTypeRule((Map) map.get("Ship"), new OrderType(OrderType.Ship));
		}

		if (!DictHelper.isNull(map, "DineIn")) {
			dineIn = new OrderTypeRule((Map) map.get("DineIn"), new OrderType(OrderType.DineIn));
		}

		// The value goes through String.valueOf and then Double.valueOf, so both numbers and
		// numeric strings parse. A non-numeric value, or a null stored under the key (which
		// becomes "null"), throws NumberFormatException.
		if(map.containsKey("JumboOrderAmount")) {
			jumboOrderAmount = Double.valueOf(String.valueOf(map.get("JumboOrderAmount")));
		}

		if(map.containsKey("MaxCashOrderAmount")) {
			maxCashOrderAmount = Double.valueOf(String.valueOf(map.get("MaxCashOrderAmount")));
		}

		if(map.containsKey("MaxOrderLeadDays")) {
			maxOrderLeadDays = Double.valueOf(String.valueOf(map.get("MaxOrderLeadDays")));
		}

		if(map.containsKey("OrderLeadMinutes")) {
			orderLeadMinutes = Double.valueOf(String.valueOf(map.get("OrderLeadMinutes")));
		}

		if(map.containsKey("MinCancelOrderLeadMinutes")) {
			minCancelOrderLeadMinutes = Double.valueOf(String.valueOf(map.get("MinCancelOrderLeadMinutes")));
		}

	}

    /**
     * Only ToGo and DineIn consult a rule, and this relies on that rule having been parsed;
     * Delivery, Ship and a null type give false.
     */
    public boolean isRealContact(OrderType orderType) {
	    if(orderType == null) {
	        return false;
        }

	    if(orderType.isToGo()) {
	        return toGo.isRealContact();
        } else if(orderType.isDineIn()) {
            return dineIn.isRealContact();
        }

        return false;
    }

	public OrderTypeRule getDelivery() {
		return delivery;
	}

	public OrderTypeRule getToGo() {
		return toGo;
	}

	public OrderTypeRule getDineIn() {
		return dineIn;
	}

	public OrderTypeRule getShip() { return ship; }

	/**
	 * Returns null for unknown type codes and for types whose key was absent from the settings
	 * map.
	 */
	public OrderTypeRule getOrderTypeRule(OrderType orderType) {
		OrderTypeRule orderTypeRule = null;
		int orderType_int = orderType.getOrderTypeInt();
		switch (orderType_int) {
		case OrderType.Delivery:
			orderTypeRule = getDelivery();
			break;
		case OrderType.ToGo:
			orderTypeRule = getToGo();
			break;
		case OrderType.DineIn:
			orderTypeRule = getDineIn();
			break;
		case OrderType.Ship:
			orderTypeRule = getShip();
			break;
		default:
			break;
		}
		return orderTypeRule;
	}

	/**
	 * Same selection as the OrderType overload, from the raw type code.
	 */
	public OrderTypeRule getOrderTypeRule(int orderType_int) {
		OrderTypeRule orderTypeRule = null;
		switch (orderType_int) {
		case OrderType.Delivery:
			orderTypeRule = getDelivery();
			break;
		case OrderType.ToGo:
			orderTypeRule = getToGo();
			break;
		case OrderType.DineIn:
			orderTypeRule = getDineIn();
			break;
		case OrderType.Ship:
			orderTypeRule = getShip();
			break;
		default:
			break;
		}
		return orderTypeRule;
	}
}
