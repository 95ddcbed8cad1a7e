/*
 * Renders one scrolling menu list that mixes category headers, subcategory headers and entree
 * cards, and picks a layout for each element by its runtime type. getItemViewType,
 * onCreateViewHolder and onBindViewHolder must agree on that type test, because binding casts the
 * holder to the class created for it. An entree card draws on several sources: the menu inventory
 * for sold-out state, iOrder's menu for the price, iOrder's selected products for the badge count,
 * and the store for the photo address. The isMenu flag switches the badge between an order count
 * and a coupon check mark. Only entree cards get a click handler, and that handler ignores taps on
 * sold-out items.
 */
package com.norvinix.iorder.activity.MainActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvinix.iorder.R;
import com.norvinix.iorder.iOrder;
import com.norvinix.iorder.listener.OnClickListener;
import com.norvinix.iorder.model.cart.order.product.ComboOrderItem;
import com.norvinix.iorder.model.cart.order.product.OrderItem;
import com.norvinix.iorder.model.cart.order.product.SimpleOrderItem;
import com.norvinix.iorder.model.inventory.MenuInventory;
import com.norvinix.iorder.model.menu.Category;
import com.norvinix.iorder.model.menu.Entree;
import com.norvinix.iorder.model.menu.MenuHelper;
import com.norvinix.iorder.model.menu.Subcategory;
import com.norvinix.iorder.model.store.Store;
import com.norvinix.iorder.utility.ArrayListHelper;
import com.norvinix.iorder.view.TriangleShapeView;

import java.util.ArrayList;

public class MainAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private OnClickListener mOnClickListener ;
    /**
     * A mixed list of Category, Subcategory and entree objects; any element that is neither of the
     * first two is handled as an Entree.
     */
    private ArrayList mDataArray;
    private Context mContext ;
    /**
     * May be null, and then no entree shows as sold out.
     */
    private MenuInventory mMenuInventory ;
    private Store mStore ;
    /**
     * When true the badge shows the selected quantity; when false it shows a check mark on coupon
     * entrees.
     */
    private Boolean isMenu = true ;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder, so they must
     * stay distinct.
     */
    private static final int CATEGORY_VIEW_TYPE = 0 ;
    private static final int SUBCATEGORY_VIEW_TYPE = 1  ;
    private static final int ENTREE_VIEW_TYPE = 2 ;

    public MainAdaptor(Context context, Store store, MenuInventory menuInventory, ArrayList dataArray,
                       OnClickListener onClickListener, Boolean isMenu) {
        mContext = context ;
        mMenuInventory = menuInventory ;
        mDataArray = dataArray ;
        mOnClickListener = onClickListener ;
        mStore = store ;
        this.isMenu = isMenu ;

    }

    /**
     * Keeps the current inventory, so sold-out markers stay as they were; the two-argument form
     * also replaces the inventory.
     */
    public void reloadData(ArrayList entrees) {
        mDataArray = entrees  ;
        notifyDataSetChanged() ;
    }
    public void reloadData(ArrayList entrees, MenuInventory menuInventory) {
        mDataArray = entrees  ;
        mMenuInventory = menuInventory ;
        notifyDataSetChanged() ;
    }


    /**
     * Checks Category, then Subcategory, and treats everything else as an entree. onBindViewHolder
     * uses the same order, so each cast there matches the holder that onCreateViewHolder built.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = mDataArray.get(position) ;
        if(object instanceof Category) {
            return CATEGORY_VIEW_TYPE ;
        } else if(object instanceof Subcategory) {
            return SUBCATEGORY_VIEW_TYPE ;
        } else {
            return ENTREE_VIEW_TYPE ;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CATEGORY_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_menu_category, parent, false);
            return new CategoryViewHolder(view);
        } else if(viewType == SUBCATEGORY_VIEW_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_menu_subcategory, parent, false);
            return new SubCategoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_menu_entree_v2, parent, false);
            // Entrees use the V2 card layout, and every cast in the entree setup methods assumes
            // this holder class.
            return new EntreeViewHolderV2(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Object object = mDataArray.get(position);
        if(object instanceof Category) {
            Category category = (Category) object ;
            ((CategoryViewHolder) holder).categoryNameTextView.setText(category.getName());
        } else if(object instanceof Subcategory) {
            Subcategory subcategory = (Subcategory) object ;
            ((SubCategoryViewHolder) holder).subcategoryNameTextView.setText(subcategory.getName());
        } else {
            // Every element that reaches this branch must be an Entree for this cast to hold.
            Entree entree = (Entree) object ;
            setupSoldOut(holder, entree);
            // Stores the entree as the row view's tag, so code that holds the view can read which
            // entree it shows.
            holder.itemView.setTag(entree);
            ((EntreeViewHolderV2) holder).entreeNameTextView.setText(entree.getName());
            ((EntreeViewHolderV2) holder).entreeNoteTextView.setText(entree.getPhotoNote());
            setupPrice(holder, entree);
            // Besides loading the photo, this call installs the row's click handler.
            setupImageView(holder, position, entree);
            setupCounterView(holder,entree);
            setupTagView(holder, entree);
        }
    }

    private void setupTagView(RecyclerView.ViewHolder holder, Entree entree) {
        ((EntreeViewHolderV2) holder).entreeTagTextView.setVisibility(View.GONE) ;
        if(entree.getPointGain() > 0) {
            ((EntreeViewHolderV2) holder).entreeTagTextView.setVisibility(View.VISIBLE) ;
        }
    }

    private boolean isEntreeSoldOut(Entree entree) {
        // Without inventory data nothing counts as sold out; otherwise the lookup uses the
        // entree's index string.
        if(mMenuInventory == null) {
            return false ;
        } else {
            return mMenuInventory.isSoldOut(entree.getIndexStr());
        }
    }

    private void setupSoldOut(RecyclerView.ViewHolder holder, Entree entree) {
        // INVISIBLE, unlike GONE, keeps the label's space in the layout, so a card has the same
        // size whether or not the entree is sold out.
        if (isEntreeSoldOut(entree)) {
            ((EntreeViewHolderV2) holder).soldOutTextView.setVisibility(View.VISIBLE);
        } else {
            ((EntreeViewHolderV2) holder).soldOutTextView.setVisibility(View.INVISIBLE);
        }
    }

    private void setupPrice(RecyclerView.ViewHolder holder, Entree entree)  {
        // A temporary order item, combo or simple to match the entree, is built only to format the
        // price. The card therefore shows the price string that order item produces, and nothing
        // is added to an order here.
        OrderItem orderItem = null ;
        if(entree.isCombo()) {
            orderItem = new ComboOrderItem(entree, iOrder.getMenu()) ;
        } else {
            orderItem = new SimpleOrderItem(null, entree, iOrder.getMenu());
        }
        ((EntreeViewHolderV2) holder).entreePriceTextView.setText(orderItem.getPriceString(mContext));
    }

    private void setupCounterView(RecyclerView.ViewHolder holder, Entree entree) {
        int count = 0 ;
        // If counting throws, count stays 0 and the badge is hidden, so the bind does not fail.
        try {
            count = MenuHelper.getProductQuantity(iOrder.getSelectedProducts(), entree.getIndex());
        }catch (Exception e){
            e.printStackTrace();
        }
        // Menu mode shows how many of this entree are selected; the other mode marks coupon
        // entrees with a check mark. Both hidden cases also clear the text, so a recycled badge
        // carries nothing over.
        if(isMenu) {
            if (count > 0) {
                ((EntreeViewHolderV2) holder).counterView.setVisibility(View.VISIBLE);
                ((EntreeViewHolderV2) holder).counterView.setColor(R.color.pink_label_color);
                // Keeps the badge to at most two characters: a count of 12 shows as 9+, and a
                // count of 7 shows as 7.
                if (count > 9) {
                    ((EntreeViewHolderV2) holder).counterView.setText("9+");
                } else {
                    ((EntreeViewHolderV2) holder).counterView.setText(String.valueOf(count));
                }
            } else {
                ((EntreeViewHolderV2) holder).counterView.setVisibility(View.INVISIBLE);
                ((EntreeViewHolderV2) holder).counterView.setText("");
            }
        } else {
            if(entree.isCoupponItem()) {
                ((EntreeViewHolderV2) holder).counterView.setVisibility(View.VISIBLE);
                ((EntreeViewHolderV2) holder).counterView.setColor(R.color.pink_label_color);
                ((EntreeViewHolderV2) holder).counterView.setText("\u2713");
            } else {
                ((EntreeViewHolderV2) holder).counterView.setVisibility(View.INVISIBLE);
                ((EntreeViewHolderV2) holder).counterView.setText("");
            }
        }
    }

    private void setupImageView(RecyclerView.ViewHolder holder, final int position, final Entree EOIEntree) {
        // The photo URL depends on the store's id, so mStore must be set before any entree is
        // bound.
        String imageUrl = EOIEntree.getPhotoURL(mStore.getAwsStoreId());
        // fitCenter scales the whole photo to fit the view. DiskCacheStrategy.ALL keeps both the
        // downloaded data and the resized image on disk, so scrolling back reuses them.
        RequestOptions options = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL) ;

        Glide.with(((EntreeViewHolderV2) holder).entreeImageView.getContext())
                .load(imageUrl)
                .apply(options)
                .into(((EntreeViewHolderV2) holder).entreeImageView);

        // Only entree rows get a click listener; category and subcategory rows take no taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Sold-out state is checked again at tap time against the current mMenuInventory,
                // so an inventory swapped in by reloadData takes effect even before the card is
                // redrawn.
                if(!isEntreeSoldOut(EOIEntree)) {
                    mOnClickListener.onClickViewHolder(holder, position) ;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows no rows when the helper reports the list as empty, rather than calling size on it.
        if(ArrayListHelper.isEmpty(mDataArray)) {
            return 0 ;
        } else {
            return mDataArray.size();
        }
    }

    /**
     * Holds the label for a category header row.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryNameTextView ;
        public CategoryViewHolder(View view) {
            super(view);
            categoryNameTextView = (TextView) view.findViewById(R.id.category_name_textview) ;
        }
    }

    /**
     * Holds the label for a subcategory header row.
     */
    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView subcategoryNameTextView ;
        public SubCategoryViewHolder(View view) {
            super(view);
            subcategoryNameTextView = (TextView) view.findViewById(R.id.subcategory_name_textview) ;
        }
    }

    public class EntreeViewHolder extends RecyclerView.ViewHolder {
        public TextView entreeNameTextView;
        public TextView entreePriceTextView;
        public ImageView entreeImageView ;
        public TextView entreeCounterTextView;

        public EntreeViewHolder(View view) {
            super(view);
            entreeNameTextView = (TextView) view.findViewById(R.id.entree_name_textview);
            entreePriceTextView = (TextView) view.findViewById(R.id.entree_price_textview);
            entreeCounterTextView = (TextView) view.findViewById(R.id.entree_counter_texteview) ;
            entreeImageView = (ImageView) view.findViewById(R.id.entree_imageview) ;
        }
    }

    /**
     * Looks up the entree card views once, so the bind and setup methods can reuse these fields on
     * each rebind.
     */
    public class EntreeViewHolderV2 extends RecyclerView.ViewHolder {
        public TextView entreeNameTextView;
        public TextView entreePriceTextView;
        public TextView entreeNoteTextView ;
        public TextView entreePointDescTextView ;
        /**
         * The corner badge, drawn by TriangleShapeView, that shows the count or the check mark.
         */
        public TriangleShapeView counterView;
        public ImageView entreeImageView ;
        public TextView soldOutTextView ;
        public TextView entreeTagTextView ;

        public EntreeViewHolderV2(View view) {
            super(view);
            entreeNameTextView = (TextView) view.findViewById(R.id.entree_name_textview);
            entreePriceTextView = (TextView) view.findViewById(R.id.entree_price_textview);
            entreeNoteTextView = (TextView) view.findViewById(R.id.entree_note_textview) ;
            counterView = (TriangleShapeView) view.findViewById(R.id.counter_view);
            entreeImageView = (ImageView) view.findViewById(R.id.entree_imageview) ;
            entreePointDescTextView = (TextView) view.findViewById(R.id.entree_point_desc_textview) ;
            soldOutTextView = (TextView) view.findViewById(R.id.entree_sold_out_textview) ;
            entreeTagTextView = (TextView) view.findViewById(R.id.entree_tag) ;
        }
    }
}
