package com.norvinix.iorder.apiv2;

import com.norvinix.iorder.apiv2.manager.Brand.BrandAllApi;
import com.norvinix.iorder.apiv2.manager.Brand.BrandDetailApi;
import com.norvinix.iorder.apiv2.manager.store.StoreAnnouncementsApi;
import com.norvinix.iorder.apiv2.manager.store.StoreAutocompleteApi;
import com.norvinix.iorder.apiv2.manager.store.StoreBannerApi;
import com.norvinix.iorder.apiv2.manager.store.StoreBranchesApi;
import com.norvinix.iorder.apiv2.manager.store.StoreCategoryApi;
import com.norvinix.iorder.apiv2.manager.store.StoreSearchApi;
import com.norvinix.iorder.model.brand.BrandHQStore;
import com.norvinix.iorder.model.brand.BrandHQStores;
import com.norvinix.iorder.model.brand.BrandStore;
import com.norvinix.iorder.model.store.search.SearchStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Store lists, search, categories, banners, branches, news and brands through the app's API classes. */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void storesByCoordinatesTextAndCategory() {
        // near the Xinyi branch: its region and store come first on the home list
        StoreSearchApi near = (StoreSearchApi) new StoreSearchApi().addParams(null, null, "121.56", "25.03").GET();
        SearchStore found = new SearchStore(near.getApiObject());
        List regions = found.get1DRegionStoreArr();
        assertEquals("信義區", regions.get(0));
        BrandStore first = (BrandStore) regions.get(1);
        assertEquals("Demo Cafe 信義店", first.getName());
        assertTrue(first.getDistance() < found.getAllStoreInfoMap().get("store1").getDistance());
        assertEquals("taipei", found.getApiCityIdentifier());

        StoreSearchApi byCity = (StoreSearchApi) new StoreSearchApi().addParams(null, "taichung", null, null).GET();
        assertEquals(Arrays.asList("store3"), new SearchStore(byCity.getApiObject()).getApiSearchArr());

        StoreCategoryApi categories = (StoreCategoryApi) new StoreCategoryApi().GET();
        List tags = (List) categories.getApiObject().getResponseMap().get("data");
        String tea = (String) ((Map) tags.get(1)).get("name");
        StoreSearchApi byTag = (StoreSearchApi) new StoreSearchApi().addParams(tea, null, null, null).GET();
        assertEquals(Arrays.asList("store1", "store3"), new SearchStore(byTag.getApiObject()).getApiSearchArr());

        StoreAutocompleteApi auto = (StoreAutocompleteApi) new StoreAutocompleteApi().addParams("tea").GET();
        assertEquals(Arrays.asList("Tea House 台中店"), auto.getApiObject().getResponseMap().get("data"));
    }

    @Test
    public void bannersBranchesAndAnnouncements() {
        StoreBannerApi banners = (StoreBannerApi) new StoreBannerApi().GET();
        assertEquals(2, ((ArrayList) banners.getApiObject().getResponseMap().get("data")).size());

        StoreBranchesApi branches = (StoreBranchesApi) new StoreBranchesApi(StandIn.STORE).GET();
        Map data = (Map) branches.getApiObject().getResponseMap().get("data");
        assertEquals("store1", ((Map) data.get("store")).get("identifier"));
        assertEquals("store2", ((Map) ((List) data.get("subsidiaries")).get(0)).get("identifier"));

        StoreAnnouncementsApi news = (StoreAnnouncementsApi) new StoreAnnouncementsApi(StandIn.STORE).GET();
        assertTrue(news.isResponseSuccess());
        assertEquals("春節公休公告", ((Map) ((List) news.getApiObject().getResponseMap().get("data")).get(0)).get("description"));
    }

    @Test
    public void brandsAndBrandDetail() {
        BrandAllApi all = (BrandAllApi) new BrandAllApi().GET();
        BrandHQStore brand = new BrandHQStores(all.getApiObject()).getBrandStores().get(0);
        assertEquals("咖啡", brand.getDisplayTagsStr());

        BrandDetailApi detail = (BrandDetailApi) new BrandDetailApi("b1").addParams(null, "121.56", "25.03").GET();
        BrandHQStore hq = new BrandHQStores(detail.getApiObject()).getBrandHQStore();
        assertEquals(2, hq.getNearByStores().size());
        assertEquals("Demo Cafe 信義店", hq.getNearByStores().get(0).getName());
    }
}
