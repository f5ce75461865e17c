/*
 * Lists stored payment cards in a RecyclerView, in one of two modes fixed by which constructor is
 * used. With a pay-at-table sheet, swiping is disabled and tapping a row copies that card's label
 * and provider icon into the supplied default TextView and ImageView, reports the position to the
 * click listener and moves the check mark to that card's token. With the account fragment, each
 * row gets a right-edge swipe that reveals a delete area, and no check mark is shown. Each row
 * shows the last four characters of the card token and a provider icon chosen from the card type.
 */
package com.solrivan.app.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Fragments.StoredCCBottomSheetFragmentPayAtTable;
import com.solrivan.app.Fragments.ViewAccountFragment;
import com.solrivan.app.Models.CreditCard;
import com.solrivan.app.R;
import com.solrivan.app.Utils.CardImageUtil;
import com.solrivan.app.analytics.AnalyticHelper;
import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;

public class StoredCCAdapter extends RecyclerView
        .Adapter<StoredCCAdapter.ViewHolder> {

    private ArrayList<CreditCard> storedCreditCards;
    private TextView defaultTv;
    private ImageView defaultIv;
    private CreditCardClickListener cardListener;
    /**
     * Assigned in onCreateViewHolder from the parent view and read only by the delete-icon
     * analytics call, so it is null until the first holder is created.
     */
    private Context context;
    /**
     * Token of the card that gets the check mark; stays "-1" under the account constructor, and in
     * pay mode starts from the constructor argument and is replaced by each row tap.
     */
    private String changedCard = "-1";
    /**
     * Each constructor sets only one of availablePayments and viewAccountFrag, and
     * onBindViewHolder picks its mode by testing viewAccountFrag and availablePayments for null.
     */
    private StoredCCBottomSheetFragmentPayAtTable availablePayments;
    private ViewAccountFragment viewAccountFrag;

    public StoredCCAdapter(ArrayList<CreditCard> storedCreditCards,
                           StoredCCBottomSheetFragmentPayAtTable availablePayments, TextView defaultTv, ImageView defaultIv, CreditCardClickListener cardListener, String changedCard) {
        this.storedCreditCards = storedCreditCards;
        this.availablePayments = availablePayments;
        this.defaultTv = defaultTv;
        this.defaultIv = defaultIv;
        this.cardListener = cardListener;
        this.changedCard = changedCard;
    }

    /**
     * Leaves defaultTv, defaultIv and cardListener null; the row click handler never reaches them
     * because it first checks availablePayments.
     */
    public StoredCCAdapter(ArrayList<CreditCard> storedCreditCards, ViewAccountFragment viewAccountFrag) {
        this.storedCreditCards = storedCreditCards;
        this.viewAccountFrag = viewAccountFrag;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        String cardDescription = "";
        // TextUtils.equals compares the row's token with the selected token and treats two nulls
        // as equal, so the check shows only on the selected card.
        if (TextUtils.equals(storedCreditCards.get(pos).getToken(), changedCard)) {
            holder.blueCheck.setVisibility(View.VISIBLE);
            cardDescription = "Your current selected payment card is";
        } else {
            holder.blueCheck.setVisibility(View.GONE);
        }
        // Account mode overrides the check mark set above and clears the accessibility prefix, so
        // the "selected" wording never appears here.
        if (viewAccountFrag != null) {
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Registers the bottom_delete view as the panel revealed when the row is dragged from
            // the right edge.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_delete));
            holder.blueCheck.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the delete icon opens the same right-edge panel a drag would reveal.
                    holder.swipeLayout.open(SwipeLayout.DragEdge.Right);
                    AnalyticHelper.Companion.getInstance(context).logBasicEvent("delete_card");
                }
            });
            cardDescription = "";
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }
        // Needs the active fragment to be attached to an activity, since resources come from that
        // activity.
        Resources res;
        if (viewAccountFrag != null) {
            res = viewAccountFrag.getActivity().getResources();
        } else {
            res = availablePayments.getActivity().getResources();
        }
        CreditCard tempCard = storedCreditCards.get(pos);
        String cardType = tempCard.getType();
        // Google Pay rows get a fixed label; for other cards the label formats card_suffix with
        // the token's last four characters, and a null type falls back to an empty provider key
        // for the icon.
        if ("googlePay".equals(cardType)) {
            CardImageUtil.INSTANCE.setCardProvider("googlePay", holder.ccProvider);
            holder.ccName.setText("Pay with Google Pay");
        } else if (cardType == null) {
            holder.ccName.setText(String.format(res.getString(R.string.card_suffix), getLastFourDigitsCC(tempCard.getToken())));
            CardImageUtil.INSTANCE.setCardProvider("", holder.ccProvider);
        } else {
            holder.ccName.setText(String.format(res.getString(R.string.card_suffix), getLastFourDigitsCC(tempCard.getToken())));
            CardImageUtil.INSTANCE.setCardProvider(cardType, holder.ccProvider);
        }
        // Uses the full token rather than the last four, prefixed with the selection wording only
        // on the checked row.
        holder.cardLayout.setContentDescription(cardDescription + cardType + " ending in " + tempCard.getToken());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (availablePayments != null) {
                    // Mirrors the row's branches but writes only the bare last four characters
                    // into defaultTv, without the card_suffix format.
                    if ("googlePay".equals(cardType)) {
                        defaultTv.setText("Pay with Google Pay");
                        CardImageUtil.INSTANCE.setCardProvider(storedCreditCards.get(pos).getType(), defaultIv);
                    } else if (cardType == null) {
                        defaultTv.setText(getLastFourDigitsCC(storedCreditCards.get(pos).getToken()));
                        CardImageUtil.INSTANCE.setCardProvider("", defaultIv);
                    } else {
                        defaultTv.setText(getLastFourDigitsCC(storedCreditCards.get(pos).getToken()));
                        CardImageUtil.INSTANCE.setCardProvider(storedCreditCards.get(pos).getType(), defaultIv);
                    }
                    cardListener.onCardClick(pos);
                    changedCard = storedCreditCards.get(pos).getToken();
                    // Rebinds every row so the check mark moves from the old card to the newly
                    // chosen token.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Keeps the trailing four characters: "4111111111111111" gives "1111", while a token of four
     * characters or fewer is returned whole.
     */
    private String getLastFourDigitsCC(String cc) {
        if (cc.length() > 4) {
            return cc.substring(cc.length() - 4);
        }
        return cc;
    }


    /**
     * Hides the delete icon while the panel opens and restores it once the row closes, so icon and
     * revealed panel never show together.
     */
    private void addSwipeListener(final ViewHolder holder) {
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                holder.delete.setVisibility(View.GONE);
            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cc_list_card, viewGroup, false);
        context = viewGroup.getContext();
        ViewHolder holder = new ViewHolder(view);
        addSwipeListener(holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return storedCreditCards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ccName;
        private ImageView ccProvider;
        private ImageView blueCheck;
        private ImageView delete;
        private RelativeLayout cardLayout;
        private RelativeLayout deleteLBtn;
        /**
         * Field initializers run after super(itemView), so itemView is already set when this
         * lookup executes.
         */
        SwipeLayout swipeLayout = itemView.findViewById(R.id.swipe);

        public ViewHolder(View itemView) {
            super(itemView);
            ccName = itemView.findViewById(R.id.card_suffix);
            ccProvider = itemView.findViewById(R.id.card_image);
            blueCheck = itemView.findViewById(R.id.blue_check_picked_card);
            delete = itemView.findViewById(R.id.delete_card);
            cardLayout = itemView.findViewById(R.id.layout_cc_item);
        }
    }

    /**
     * Implemented by the pay-at-table caller; receives the adapter position of the tapped card.
     */
    public interface CreditCardClickListener {
        void onCardClick(int position);
    }
}
