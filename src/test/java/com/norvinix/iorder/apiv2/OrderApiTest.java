package com.norvinix.iorder.apiv2;

import android.content.Context;

import com.norvinix.iorder.apiv2.manager.LinePayManager;
import com.norvinix.iorder.apiv2.manager.MenuManager;
import com.norvinix.iorder.apiv2.manager.Order.OrderAgainApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderCancelApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderRecordApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderSingleRecordApi;
import com.norvinix.iorder.apiv2.manager.Order.OrderTransactionApi;
import com.norvinix.iorder.apiv2.manager.OrderManager;
import com.norvinix.iorder.apiv2.manager.Pay.JKO.JKOConfirmApi;
import com.norvinix.iorder.apiv2.manager.Pay.JKO.JKOPayApi;
import com.norvinix.iorder.apiv2.manager.PaymentManager;
import com.norvinix.iorder.apiv2.manager.StoreManager;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.cart.order.Order;
import com.norvinix.iorder.model.cart.order.other.AgainOrder;
import com.norvinix.iorder.model.cart.order.other.ApiResponseOrder;
import com.norvinix.iorder.model.cart.order.other.HistoryOrder;
import com.norvinix.iorder.model.cart.order.other.OrderTransaction;
import com.norvinix.iorder.model.cart.order.other.OrderTransactions;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.Product;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.cart.order.type.OrderType;
import com.norvinix.iorder.model.cart.order.type.PaymentType;
import com.norvinix.iorder.model.menu.Menu;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.model.user.User;
import com.norvinix.iorder.apiv2.manager.LoginManager;
import com.norvinix.iorder.utility.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Order check, submit, store-credit payment, history, again/modify, cancel and transactions, as CartV2Activity and the history screens run them. */
@RunWith(RobolectricTestRunner.class)
public class OrderApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TimeZone deviceZone;
    private String token;
    private Date lunch;
    private Menu menu;

    @Before
    public void setUp() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei")); // the store's zone
        token = StandIn.member(context).getUserApiToken();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 12);
        tomorrow.set(Calendar.MINUTE, 0);
        lunch = tomorrow.getTime();
        menu = new Menu(MenuManager.submenu(StandIn.STORE, DateHelper.dateString(lunch), "0"), StandIn.STORE);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    /** Black teas (default options) and one lunch set (default sandwich and black tea) for to-go. */
    private Order cart(String entree, int quantity, Date target, int paymentType) {
        Order order = new Order();
        order.setStoreId(StandIn.STORE);
        order.setOrderType(new OrderType(0));
        order.setMenuVersion(menu.getVersion());
        order.setTargetDate(target);
        order.setPaymentType(new PaymentType(paymentType));
        ArrayList<Product> products = new ArrayList<>();
        SimpleOrderItem item = new SimpleOrderItem(null, menu.getEntreeMap().get(entree), menu);
        item.getmNote().setQuantity(String.valueOf(quantity));
        products.add(item);
        products.add(new ComboOrderItem(menu.getEntreeMap().get("4"), menu));
        order.setProducts(products);
        return order;
    }

    private HistoryOrder latestOrder() {
        OrderRecordApi records = (OrderRecordApi) new OrderRecordApi(token).addParams(StandIn.STORE).GET();
        return new HistoryOrder((Map) ((List) records.getApiObject().getResponseMap().get("data")).get(0));
    }

    @Test
    public void checkPricesTheCartLikeTheApp() {
        Order order = cart("1", 2, lunch, 0);
        ApiResponseOrder priced = new ApiResponseOrder(OrderManager.orderCheck(context, token, order));
        priced.updateProducts(order.getProducts());
        OrderItem teas = (OrderItem) order.getProducts().get(0), set = (OrderItem) order.getProducts().get(1);
        assertEquals(teas.getSubtotal(), teas.getApiTotal(), 0.001);
        assertEquals(set.getSubtotal(), set.getApiTotal(), 0.001);
        assertEquals(60 + 99, priced.getTotal(), 0.001);
        assertEquals(priced.getTotal(), priced.calculateSubtotal(), 0.001);
    }

    @Test
    public void checkAnswersTheCodesTheCartReactsTo() {
        Order soldOut = cart("3", 1, lunch, 0);
        ApiObject check = OrderManager.orderCheck(context, token, soldOut);
        assertEquals(2119, check.getStatusCode());
        assertEquals(3, new ApiResponseOrder(check).getRemovecarts().get("index"));

        Order oldMenu = cart("1", 1, lunch, 0);
        oldMenu.setMenuVersion(2);
        assertEquals(2107, OrderManager.orderCheck(context, token, oldMenu).getStatusCode());
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 10);
        assertEquals(2128, OrderManager.orderCheck(context, token, cart("1", 1, later.getTime(), 0)).getStatusCode());
        Order empty = cart("1", 1, lunch, 0);
        empty.setProducts(new ArrayList<>());
        assertEquals(2119, OrderManager.orderCheck(context, token, empty).getStatusCode());
    }

    @Test
    public void couponsAndPointsLowerTheTotal() {
        Order order = cart("1", 2, lunch, 0);
        ArrayList<Map> coupons = new ArrayList<>();
        for (int id : new int[]{6, 9}) {
            Map coupon = new java.util.HashMap();
            coupon.put("id", id);
            coupons.add(coupon);
        }
        order.setApplyCouponIds(coupons);
        order.setUserInputOrderRedeemPoint(20);
        ApiObject check = OrderManager.orderCheck(context, token, order);
        // 50 off by coupon 6, 20 points at 10 points per 5 dollars; the expired coupon 9 comes back removed
        assertEquals(159 - 50 - 10, new ApiResponseOrder(check).getTotal(), 0.001);
        assertTrue(check.getMessage().startsWith("(9)"));
    }

    @Test
    public void submitPayWithStoreCreditAndReadItBack() {
        User user = new User();
        user.setUserApiToken(token);
        user.updateUserInfo(LoginManager.userInfo(user, StandIn.STORE));
        double credit = user.getServerStoreCredit();

        ApiResponseOrder submitted = new ApiResponseOrder(OrderManager.orderSubmit(context, token, cart("1", 1, lunch, 1)));
        ApiResponseOrder paid = new ApiResponseOrder(PaymentManager.payStoreCredit(token, submitted));
        assertTrue(paid.getPaymentStatus().isPaid());
        user.updateUserInfo(LoginManager.userInfo(user, StandIn.STORE));
        assertEquals(credit - 129, user.getServerStoreCredit(), 0.001);

        HistoryOrder history = latestOrder();
        assertEquals(submitted.getOrderId(), history.getAWSOrderId());
        OrderSingleRecordApi one = (OrderSingleRecordApi) new OrderSingleRecordApi(token, history.getOrderId()).GET();
        assertEquals(129, new HistoryOrder((Map) one.getApiObject().getResponseMap().get("data")).getTotal(), 0.001);
        OrderTransactionApi transactions = (OrderTransactionApi) new OrderTransactionApi(token, history.getOrderId()).GET();
        OrderTransaction payment = (OrderTransaction) new OrderTransactions(transactions.getApiObject()).getItems().get(0);
        assertEquals(1000, payment.getNewTransactionType());
    }

    @Test
    public void orderAgainModifiesThenCancels() {
        OrderManager.orderSubmit(context, token, cart("1", 1, lunch, 0));
        String id = latestOrder().getOrderId();
        OrderAgainApi again = (OrderAgainApi) new OrderAgainApi(token, id).GET();
        AgainOrder modify = new AgainOrder((Map) again.getApiObject().getResponseMap().get("data"), menu);
        assertFalse(modify.isCartItemMissing());
        assertEquals(id, modify.getOrderId());
        modify.setStoreId(StandIn.STORE);
        modify.setMenuVersion(menu.getVersion());
        modify.setTargetDate(lunch);
        ((OrderItem) modify.getProducts().get(0)).getmNote().setQuantity("3");
        ApiResponseOrder modified = new ApiResponseOrder(OrderManager.orderModifySubmit(context, token, modify));
        assertEquals(90 + 99, modified.getTotal(), 0.001);
        assertEquals(189, latestOrder().getTotal(), 0.001);

        assertTrue(((OrderCancelApi) new OrderCancelApi(token, id).DELETE()).isResponseSuccess());
        assertEquals(4, latestOrder().getOrderStatus().getOrderStatusInt());
    }

    @Test
    public void changesInsideTheCancelWindowAreRefused() {
        Store store = new Store().initStoreInfo(StoreManager.storeInfo(StandIn.STORE, null));
        store.updateAvailBusinessHour(StoreManager.storeAvailableTimes(StandIn.STORE, null, new OrderType(0), 0));
        Order soon = cart("1", 1, store.currentAvailBusinessHour(new OrderType(0)), 0);
        assertEquals(0, OrderManager.orderSubmit(context, token, soon).getStatusCode());
        String id = latestOrder().getOrderId();
        soon.setOrderId(id);
        ApiObject modify = OrderManager.orderModifySubmit(context, token, soon);
        assertEquals(2115, modify.getStatusCode());
        assertTrue(modify.getMessage().endsWith("(2115)"));
        assertEquals(2115, ((OrderCancelApi) new OrderCancelApi(token, id).DELETE()).getApiObject().getStatusCode());
    }

    @Test
    public void shortStoreCreditAndBillingServicesLeaveTheOrderUnpaid() {
        ApiResponseOrder big = new ApiResponseOrder(OrderManager.orderSubmit(context, token, cart("2", 20, lunch, 1)));
        ApiObject refused = PaymentManager.payStoreCredit(token, big);
        assertEquals(200, refused.getCode());
        assertEquals(2110, refused.getStatusCode());
        assertFalse(new ApiResponseOrder(refused).getPaymentStatus().isPaid());

        assertFalse(ApiObject.isResponseSuccess(PaymentManager.payCreditCard(token, big)));
        // LINE Pay and JKO Pay hand out a payment page, but their confirm answers unpaid
        assertTrue(ApiObject.isResponseSuccess(LinePayManager.getLinePayPage(token, big, "linepay")));
        assertTrue(((JKOPayApi) new JKOPayApi(token, "/jko").addParams(StandIn.STORE, big.getOrderId()).POST()).isResponseSuccess());
        assertFalse(((JKOConfirmApi) new JKOConfirmApi(token).addParams(big.getOrderId()).POST()).isResponseSuccess());
        assertFalse(latestOrder().getPaymentStatus().isPaid());
    }
}
