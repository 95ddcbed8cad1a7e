/*
 * Builds the in-memory menu for one store from the "data" map of an API response. The constructor
 * first reads the header fields. It then has MenuParserManager, given one parser per item kind,
 * build string-keyed maps of categories, subcategories, entrees, collections, options and option
 * items. These maps are the shared state for everything after. Each later step turns the integer
 * index lists held by items into objects by looking them up with String.valueOf(index), and
 * attaches the results back onto the same items through setters. The constructor builds the entree
 * detail list first, then the sorted category list, then a display list driven by the response's
 * "entree_struct" codes.
 */
package com.norvinix.iorder.model.menu;

import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvinix.iorder.apiv2.model.HttpResponse.ApiObject;
import com.norvinix.iorder.model.menu.menuparser.CategoryParser;
import com.norvinix.iorder.model.menu.menuparser.CollectionParser;
import com.norvinix.iorder.model.menu.menuparser.EntreeParser;
import com.norvinix.iorder.model.menu.menuparser.MenuParserManager;
import com.norvinix.iorder.model.menu.menuparser.OptionItemParser;
import com.norvinix.iorder.model.menu.menuparser.OptionParser;
import com.norvinix.iorder.model.menu.menuparser.SubcategoryParser;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.utility.DateHelper;
import com.norvinix.iorder.utility.DictHelper;
import com.norvinix.iorder.utility.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

/**
 * Items in the maps are shared, not copied. The resolve steps change them in place, so an entree
 * reached through getEntreeMap() carries the same options and collections as the one in
 * getEOITrees().
 */
public class Menu implements Cloneable, Serializable {
    private int id;
    private int version;
    private String mSha1;
    private String note;

    private String storeId;
    /**
     * Each map is looked up by the item's index written as a decimal string. For example, entree
     * index 12 is found under key "12".
     */
    private Map<String, Category> mCategoryMap;
    private Map<String, Subcategory> mSubcategoryMap;
    private Map<String, Entree> mEntreeMap;
    private Map<String, Collection> mCollectionMap;
    private Map<String, Option> mOptionMap;
    private Map<String, OptionItem> mOptionItemMap;

    /**
     * Category keys in display order, as returned by CategoryParser.sortCategoryIndexes.
     * mSortCategories holds the matching Category objects in the same order.
     */
    private ArrayList<String> mSortCategoryIndexes;
    private ArrayList<Category> mSortCategories;
    //categories -> subcategories -> entrees
    private ArrayList CSETrees;
    //entree -> option -> optionItem
    private ArrayList EOITrees;
    /**
     * Mixed list of Category, Subcategory and Entree objects, in the order given by the response's
     * entree_struct codes. It is null when that array is absent or empty.
     */
    private ArrayList flatUIMenu;

    private ArrayList mEntreeStruct;
    private Date createDate;
    private Date modifyDate;

    /**
     * Returns early in several cases: when the response, its data map or storeId is missing, or
     * when the category, subcategory or entree map comes back null. Fields not yet set then keep
     * their default null or zero values, and no trees are built.
     */
    public Menu(ApiObject apiObject, String storeId) {
        if(null == apiObject || apiObject.getResponseMap() == null || apiObject.getResponseMap().get("data") == null || StringHelper.isEmpty(storeId)) return;

        this.storeId = storeId;
        Map mMenu = (Map) apiObject.getResponseMap().get("data");
        if(DictHelper.isEmpty(mMenu)) return;

        // A failed cast of id is only printed and leaves id at 0. The casts that follow are not
        // wrapped, so a missing or non-Integer version throws out of the constructor.
        try{this.id = (int) mMenu.get("id");}catch(Exception e){e.printStackTrace();}
        this.version = (int) mMenu.get("version");
        this.mSha1 = (String) mMenu.get("sha1");
        this.note = (String) mMenu.get("note");
        // If parsing modify_time throws, create_time is never parsed and both dates stay null. The
        // exception is printed and construction continues.
        try {
            this.modifyDate = DateHelper.parseIso8601Date((String) mMenu.get("modify_time"));
            this.createDate = DateHelper.parseIso8601Date((String) mMenu.get("create_time"));
        }catch(Exception e){
            e.printStackTrace();
        }

        MenuParserManager menuParserManager  = new MenuParserManager();
        // The category, subcategory and entree maps are required, so a null result stops
        // construction. The collection, option and option item maps are stored even if null.
        this.mCategoryMap = menuParserManager.getMenuDict(mMenu, new CategoryParser());
        if(null == mCategoryMap) return;
        this.mSubcategoryMap = menuParserManager.getMenuDict(mMenu, new SubcategoryParser());
        if(null == mSubcategoryMap) return;
        this.mEntreeMap = menuParserManager.getMenuDict(mMenu, new EntreeParser());
        if(null == mEntreeMap) return;
        this.mCollectionMap = menuParserManager.getMenuDict(mMenu, new CollectionParser());
        this.mOptionMap = menuParserManager.getMenuDict(mMenu, new OptionParser());
        this.mOptionItemMap = menuParserManager.getMenuDict(mMenu, new OptionItemParser());

        // Order matters here. genEOITrees reads the entree, collection, option and option item
        // maps, and the two calls after it read mCategoryMap, so every map must be filled before
        // this point.
        this.mSortCategoryIndexes = new CategoryParser().sortCategoryIndexes(mMenu);
        this.EOITrees = genEOITrees();
        this.mSortCategories = convertIndexToSortCategories(mSortCategoryIndexes);
        // Taken straight from the response and cast to ArrayList; genStructUIMenu then treats each
        // element as a String.
        mEntreeStruct = (ArrayList)mMenu.get("entree_struct");
        flatUIMenu = genStructUIMenu(mEntreeStruct);
    }

    public Map<String, Subcategory> getmSubcategoryMap() {
        return mSubcategoryMap;
    }

    //==============================================================================================
    // Sort Category
    //==================
    private ArrayList<Category> convertIndexToSortCategories(ArrayList<String> sortIndex){
        // Returns null for a null or empty key list. A key with no matching category adds null, so
        // the result keeps the same length and order as sortIndex.
        if(ArrayListHelper.isEmpty(sortIndex)) return null;
        ArrayList<Category> sortCategory = new ArrayList<>();
        for(int i = 0 ; i < sortIndex.size() ; i++){
            String categoryIndex = sortIndex.get(i);
            Category category = mCategoryMap.get(categoryIndex);
            sortCategory.add(category);
        }
        return sortCategory;
    }
    //==============================================================================================
    // Struct UI
    //==================
    private ArrayList genStructUIMenu(ArrayList mEntreeStruct) {
        // Returns null when entree_struct is null or empty. Each element is a letter-prefixed key
        // that is resolved against the map for its kind.
        if(ArrayListHelper.isEmpty(mEntreeStruct)) return null;
        ArrayList entreeStructSorted = new ArrayList();

        for (int i = 0; i < mEntreeStruct.size(); i++) {
            String entreeStruct = (String) mEntreeStruct.get(i);
            // Codes are tested by containment in the order C, S, E, and the first letter found
            // wins. Only that letter's "X#" prefix is then removed, so "S#4" looks up subcategory
            // "4". Codes with none of the letters, and keys missing from their map, are dropped.
            if(entreeStruct.contains("C")) {
                entreeStruct = entreeStruct.replace("C#", "");
                Category category = this.mCategoryMap.get(entreeStruct);
                if(null != category){
                    entreeStructSorted.add(category);
                }
            }else if(entreeStruct.contains("S")) {
                entreeStruct = entreeStruct.replace("S#", "");
                Subcategory subcategory = this.mSubcategoryMap.get(entreeStruct);
                if(null != subcategory) {
                    entreeStructSorted.add(subcategory);
                }
            }else if(entreeStruct.contains("E")) {
                entreeStruct = entreeStruct.replace("E#", "");
                Entree entree = this.mEntreeMap.get(entreeStruct);
                if(null != entree) {
                    entreeStructSorted.add(entree);
                }
            }
        }

        return entreeStructSorted;
    }
    //==============================================================================================
    // Menu UI
    //==================
    //CSE => Category Subcategory Entree , categories -> sub categories -> entrees
    private ArrayList genCSETrees() {
        // Builds the category, subcategory and entree tree in sorted category order by writing
        // child lists onto the shared Category and Subcategory objects. A category or subcategory
        // without child indexes is skipped and left out of the result. Index lists hold Integer
        // values, hence the (int) casts.
        if(ArrayListHelper.isEmpty(mSortCategoryIndexes)) return null;
        ArrayList categoryList = new ArrayList<>();
        for(int i  = 0 ; i < this.mSortCategoryIndexes.size(); i++){
            String categoryIndex = String.valueOf(this.mSortCategoryIndexes.get(i));
            Category category = this.mCategoryMap.get(categoryIndex);
            // Each sorted key must have a category, and each subcategory index below must resolve,
            // or the getter calls throw NullPointerException. An entree index that doesn't resolve
            // just adds null.
            ArrayList subcategoryIndexes = category.getSubcategoryIndexes();
            if(ArrayListHelper.isEmpty(subcategoryIndexes)) continue;

            ArrayList subcategoryList = new ArrayList();
            for(int j = 0 ; j < subcategoryIndexes.size() ; j++){
                int subcategoryIndex = (int)subcategoryIndexes.get(j);
                Subcategory subcategory = this.mSubcategoryMap.get(String.valueOf(subcategoryIndex));
                Log.i("sub:",String.valueOf(subcategoryIndex));
                ArrayList entreeIndexes = subcategory.getEntreeIndexes();
                if(ArrayListHelper.isEmpty(entreeIndexes)) continue;

                ArrayList entreeList = new ArrayList();
                for(int k = 0 ; k < entreeIndexes.size() ; k++){
                    int entreeIndex = (int)entreeIndexes.get(k);
                    entreeList.add(this.mEntreeMap.get(String.valueOf(entreeIndex)));
                }
                subcategory.setEntrees(entreeList);
                subcategoryList.add(subcategory);
            }
            category.setSubcategories(subcategoryList);
            categoryList.add(category);
        }
        return categoryList;
    }

    //EOI => Entree Option OptionItem, entree -> option -> option item
    private ArrayList genEOITrees() {
        // Returns null for an empty entree map. The loop follows the map's own iteration order, so
        // the result's order depends on the Map implementation the parser returns.
        if(DictHelper.isEmpty(this.mEntreeMap)) return null;

        ArrayList entreeList = new ArrayList();
        for (Map.Entry<String, Entree> entry : this.mEntreeMap.entrySet())
        {
            Entree entree = entry.getValue();
            Entree entreeDetail = null;
            // Combo entrees get their collections resolved; other entrees get options, option
            // items and upgrade entrees. Both helpers return the same entree object after changing
            // it.
            if(entree.isCombo()){
                entreeDetail = this.convertIndexToComboEntree(entree);
            }else{
                entreeDetail = this.convertIndexToSimpleEntree(entree);
            }
            if(null == entreeDetail) continue;
            entreeList.add(entreeDetail);
        }
        return entreeList;
    }

    //Flat UI Menu
    private ArrayList genFlatUIMenu(){
        // Flattens the tree depth-first: each category, then each of its subcategories, each
        // followed by its entrees, leaving out combo-only entrees. For example, category A with
        // subcategory B holding entree x and combo-only entree y gives [A, B, x]. Returns null
        // when getCSETrees() is null or empty.
        ArrayList itemList = new ArrayList();
        ArrayList categories = this.getCSETrees();
        if(ArrayListHelper.isEmpty(categories)) return null;
        for (int i = 0 ; i < categories.size() ; i++){
            Category category = (Category)categories.get(i);
            itemList.add(category);

            ArrayList subcategories = category.getSubcategories();
            if(ArrayListHelper.isEmpty(subcategories)) continue;
            for (int j = 0 ; j < subcategories.size() ; j++){
                Subcategory subcategory = (Subcategory)subcategories.get(j);
                itemList.add(subcategory);

                ArrayList entrees = subcategory.getEntrees();
                if(ArrayListHelper.isEmpty(entrees)) continue;
                for (int k = 0 ; k < entrees.size() ; k++){
                    Entree entree = (Entree)entrees.get(k);
                    if(entree.isComboOnly()) continue;
                    itemList.add(entree);
                }
            }
        }
        return itemList;
    }

    //Convert Index to detail Collection
    private Entree convertIndexToComboEntree(Entree entree) {
        // Resolves the entree's collection indexes through mCollectionMap, and each collection's
        // entree indexes through mEntreeMap. An entree without collection indexes still gets an
        // empty list rather than null.
        if(null == entree) return null;
        ArrayList collectionIndexes = entree.getCollectionIndexes();
        ArrayList collections = new ArrayList();
        if (ArrayListHelper.isEmpty(collectionIndexes)) {
            entree.setCollections(collections);
            return entree;
        }

        for(int i = 0 ; i < collectionIndexes.size() ; i++){
            int collectionIndex = (int)collectionIndexes.get(i);
            Collection collection = this.mCollectionMap.get(String.valueOf(collectionIndex));
            // Unknown collection keys are skipped. A collection with no entree indexes is kept as
            // it is, without an entree list being set.
            if(null == collection) continue;
            // An exception while resolving one collection is reported to Crashlytics. Only that
            // collection is dropped, and the loop moves on to the next.
            try {
                ArrayList entreeIndexes = collection.getEntreeIndexes();
                if (ArrayListHelper.isEmpty(entreeIndexes)){
                    collections.add(collection);
                    continue;
                }
                ArrayList entrees = new ArrayList();
                for(int j = 0 ; j < entreeIndexes.size() ; j++){
                    int entreeIndex = (int)entreeIndexes.get(j);
                    entrees.add(this.mEntreeMap.get(String.valueOf(entreeIndex)));
                }
                collection.setEntrees(entrees);
                collections.add(collection);
            }catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
                continue;
            }
        }
        entree.setCollections(collections);
        return entree;
    }

    /**
     * Unknown option keys are skipped, but an option item key missing from mOptionItemMap adds
     * null to that option's item list. Options and upgrade entrees are always set, possibly as
     * empty lists.
     */
    private Entree convertIndexToSimpleEntree(Entree entree) {
        ArrayList options = new ArrayList();
        //options
        ArrayList entreeOptionIndexes = entree.getOptionIndexes();
        if(!ArrayListHelper.isEmpty(entreeOptionIndexes)){
            for (int i = 0 ; i < entreeOptionIndexes.size() ; i++){
                int optionIndex = (int)entreeOptionIndexes.get(i);
                Option option = this.mOptionMap.get(String.valueOf(optionIndex));
                if(null == option) continue;
                ArrayList optionItems = new ArrayList();
                ArrayList optionItemIndexes =  option.getOptionItemIndexes();
                if(!ArrayListHelper.isEmpty(optionItemIndexes)){
                    for (int j = 0 ; j < optionItemIndexes.size() ; j++) {
                        int optionItemIndex = (int) optionItemIndexes.get(j);
                        optionItems.add(this.mOptionItemMap.get(String.valueOf(optionItemIndex)));
                    }
                }
                option.setOptionItems(optionItems);
                options.add(option);
            }
        }
        entree.setOptions(options);

        //============================================================
        //Upgrade Entree
        ArrayList upgradeComboEntrees = new ArrayList();
        ArrayList upgradeComboEntreeIndexes = entree.getUpgradeComboEntreeIndexes();
        if(!ArrayListHelper.isEmpty(upgradeComboEntreeIndexes)) {
            // List.sort and Comparator.naturalOrder need API 24. Below that, upgrade entrees keep
            // the order they came in. On newer devices the list returned by the getter is sorted
            // in place, so [5, 2, 9] becomes [2, 5, 9] and keys "2", "5", "9" are looked up in
            // that order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                upgradeComboEntreeIndexes.sort(Comparator.naturalOrder());
            }
            for (int j = 0; j < upgradeComboEntreeIndexes.size(); j++) {
                int upgradeComboEntreeIndex = (int) upgradeComboEntreeIndexes.get(j);
                Entree upgradeComboEntree = this.mEntreeMap.get(String.valueOf(upgradeComboEntreeIndex));
                upgradeComboEntrees.add(upgradeComboEntree);
            }
        }
        //============================================================

        entree.setUpgradeComboEntrees(upgradeComboEntrees);
        return entree;
    }

    /**
     * Null when there were no sorted category keys or construction returned early.
     */
    public ArrayList getSortCategories() {
        return mSortCategories;
    }

    public ArrayList getCSETrees() {
        return this.CSETrees;
    }

    public ArrayList getEOITrees() {
        return this.EOITrees;
    }

    /**
     * Returns the list built from entree_struct in the constructor.
     */
    public ArrayList getFlatUIMenu(){
        return this.flatUIMenu;
    }

    public Map<String, OptionItem> getOptionItemMap() {
        return mOptionItemMap;
    }

    public Map<String, Entree> getEntreeMap() {
        return mEntreeMap;
    }

    public int getVersion() {
        return version;
    }

    public String getVersionStr() {
        return String.valueOf(version);
    }

    public String getmSha1() {
        return mSha1;
    }

    public Map<String, Collection> getCollectionMap() {
        return mCollectionMap;
    }

    public Map<String, Option> getOptionMap() {
        return mOptionMap;
    }
}
