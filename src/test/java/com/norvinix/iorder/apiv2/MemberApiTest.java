package com.norvinix.iorder.apiv2;

import android.content.Context;

import com.norvinix.iorder.apiv2.manager.Point.PointRecordManager;
import com.norvinix.iorder.apiv2.manager.Transaction.TransactionRecordManager;
import com.norvinix.iorder.apiv2.manager.coupon.CouponApi;
import com.norvinix.iorder.apiv2.manager.favorite.AddFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.DeleteFavorite;
import com.norvinix.iorder.apiv2.manager.favorite.Favorites;
import com.norvinix.iorder.model.coupon.CouponData;
import com.norvinix.iorder.model.coupon.CouponDatas;
import com.norvinix.iorder.model.point.PointRecord;
import com.norvinix.iorder.model.point.PointRecords;
import com.norvinix.iorder.model.transaction.TransactionRecord;
import com.norvinix.iorder.model.transaction.TransactionRecords;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Favourites, coupons, points records and store-credit transactions of the logged-in member. */
@RunWith(RobolectricTestRunner.class)
public class MemberApiTest {
    private String token;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        token = StandIn.member(context).getUserApiToken();
    }

    private static List favouriteIds(Object api) {
        List ids = new ArrayList();
        for (Object row : (List) ((com.norvinix.iorder.apiv2.manager.iOrderApiManager) api).getApiObject().getResponseMap().get("data")) {
            ids.add(((Map) row).get("identifier"));
        }
        return ids;
    }

    @Test
    public void favouritesAddListDelete() {
        assertTrue(favouriteIds(new AddFavorite(token).addParams("store3", "0f8fad5b").POST()).contains("store3"));
        assertTrue(favouriteIds(new Favorites(token).GET()).contains("store3"));
        assertFalse(favouriteIds(new DeleteFavorite(token, "store3").DELETE()).contains("store3"));
        assertTrue(favouriteIds(new Favorites(token).GET()).contains("store1"));
    }

    @Test
    public void couponsOfTheStoreByCodeAndUsed() {
        CouponApi list = (CouponApi) new CouponApi(token, "", false).addParams(StandIn.STORE).GET();
        int usable = new CouponDatas(list.getApiObject()).getCouponDatas().size();

        CouponApi code = (CouponApi) new CouponApi(token, "TEAFREE", false).addParams(StandIn.STORE).GET();
        CouponData gift = new CouponDatas(code.getApiObject()).getCouponDatas().get(0);
        assertNotNull(gift.getGifts());
        list = (CouponApi) new CouponApi(token, "", false).addParams(StandIn.STORE).GET();
        assertEquals(usable + 1, new CouponDatas(list.getApiObject()).getCouponDatas().size());
        assertFalse(((CouponApi) new CouponApi(token, "NOSUCH", false).addParams(StandIn.STORE).GET()).isResponseSuccess());

        CouponApi used = (CouponApi) new CouponApi(token, "", true).addParams(StandIn.STORE).GET();
        boolean expiredListed = false;
        for (CouponData coupon : new CouponDatas(used.getApiObject()).getCouponDatas()) expiredListed |= coupon.getId() == 9;
        assertTrue(expiredListed);
    }

    @Test
    public void pointAndStoreCreditRecords() {
        ArrayList<PointRecord> points = new PointRecords(((PointRecordManager) new PointRecordManager(token, StandIn.STORE).GET()).getApiObject()).getPointRecords();
        PointRecord seeded = points.get(points.size() - 1);
        assertEquals(40, seeded.getNormalAction());
        assertEquals(120, seeded.getQuantity());

        ArrayList<TransactionRecord> credits = new TransactionRecords(((TransactionRecordManager) new TransactionRecordManager(token, "").GET()).getApiObject()).getTransactionRecords();
        assertEquals(1002, credits.get(credits.size() - 1).getTransactionType());
    }
}
