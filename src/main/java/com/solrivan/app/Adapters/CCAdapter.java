/*
 * Shows a user's saved payment cards in a RecyclerView, in one of two modes picked by the
 * constructor used. In picker mode (from the bottom sheet), tapping a row copies that card's
 * suffix and provider image into the supplied views, reports the position to the listener and
 * moves the check mark. In account mode (viewAccountFrag set), a row can be swiped from its right
 * edge to show a delete button, which sends a delete request through Retrofit and drops the row on
 * success. changedCard holds the account id of the checked card and is shared by binding and click
 * handling. context is captured in onCreateViewHolder and used later for analytics and the stored
 * auth token, so those paths need a holder to have been created first.
 */
package com.solrivan.app.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Fragments.AvailablePaymentMethodsBottomSheetFragment;
import com.solrivan.app.Fragments.ViewAccountFragment;
import com.solrivan.app.R;
import com.solrivan.app.Utils.CardImageUtil;
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse;
import com.solrivan.app.Utils.Network.Responses.GenericMessageResponse;
import com.solrivan.app.Utils.Network.RetrofitHelper;
import com.solrivan.app.Utils.Network.ServiceMethods;
import com.solrivan.app.Utils.SharedPref;
import com.solrivan.app.analytics.AnalyticHelper;
import com.daimajia.swipe.SwipeLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CCAdapter extends RecyclerView.Adapter<CCAdapter.ViewHolder> {
    private List<BillingInfoResponse> billingOptions;
    private AvailablePaymentMethodsBottomSheetFragment availablePayments;
    private ViewAccountFragment viewAccountFrag;
    private TextView defaultTv;
    private ImageView defaultIv;
    private CCClickListener cardListener;
    /**
     * Account id of the card drawn with the check mark; a row is checked only when its account id
     * equals this. It stays -1 when the account-mode constructor is used.
     */
    private int changedCard = -1;
    private Context context;

    /**
     * Picker-mode constructor: viewAccountFrag stays null, and that null is what makes
     * onBindViewHolder use picker behaviour.
     */
    public CCAdapter(List<BillingInfoResponse> billingOptions, AvailablePaymentMethodsBottomSheetFragment availablePayments,
                     TextView defaultTv, ImageView defaultIv, CCClickListener listener, int changedCard){
        this.billingOptions = billingOptions;
        this.availablePayments = availablePayments;
        this.defaultTv = defaultTv;
        this.defaultIv = defaultIv;
        this.cardListener = listener;
        this.changedCard = changedCard;
    }

    /**
     * Account-mode constructor: availablePayments, the default views and the listener stay null,
     * so the row click handler does nothing in this mode.
     */
    public CCAdapter(List<BillingInfoResponse> billingOptions, ViewAccountFragment viewAccountFrag){
        this.billingOptions = billingOptions;
        this.viewAccountFrag = viewAccountFrag;
    }

    /**
     * Receives the adapter position of the tapped card, not its account id.
     */
    public interface CCClickListener{
        void onCardClick(int cardNumberPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ccName;
        private ImageView ccProvider;
        public SwipeLayout swipeLayout;
        private RelativeLayout deleteLBtn, cardLayout;
        private ImageView blueCheck, delete;
        
        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            ccName = itemView.findViewById(R.id.card_suffix);
            ccProvider = itemView.findViewById(R.id.card_image);
            deleteLBtn = itemView.findViewById(R.id.bottom_delete);
            blueCheck = itemView.findViewById(R.id.blue_check_picked_card);
            delete = itemView.findViewById(R.id.delete_card);
            cardLayout = itemView.findViewById(R.id.card_layout);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cc_list_card, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The swipe listener is attached once per holder here rather than in onBindViewHolder, so
        // recycled rows never gain a second listener.
        addSwipeListener(holder);
        // Set on every holder creation and read by makeCardDeletion and the analytics call.
        context = parent.getContext();
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        Resources resources;
        String checkedStatus = "";
        // The check mark follows the account id rather than the position. The status text becomes
        // a prefix of the row's content description.
        if (billingOptions.get(pos).getAccountId() == changedCard) {
            holder.blueCheck.setVisibility(View.VISIBLE);
            checkedStatus = "Your current selected payment card is";
        } else {
            holder.blueCheck.setVisibility(View.GONE);
        }
        // Account mode overrides the picker state: the check mark is hidden and the status prefix
        // cleared even if the ids matched above.
        if (viewAccountFrag != null) {
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // The bottom_delete view is the one revealed by a right-edge drag. The delete icon
            // opens that edge in code and logs a delete_card event.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeLayout.findViewById(R.id.bottom_delete));
            holder.blueCheck.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.swipeLayout.open(SwipeLayout.DragEdge.Right);
                    AnalyticHelper.Companion.getInstance(context).logBasicEvent("delete_card");
                }
            });
            checkedStatus = "";
        }
        else
            holder.swipeLayout.setSwipeEnabled(false);
        // Resources come from the activity of whichever fragment this adapter was built with.
        if (viewAccountFrag != null)
            resources = viewAccountFrag.getActivity().getResources();
        else
            resources = availablePayments.getActivity().getResources();
        final BillingInfoResponse card = billingOptions.get(pos);
        // Fills the card_suffix format string with this card's suffix.
        holder.ccName.setText(String.format(resources.getString(R.string.card_suffix), card.getCardSuffix()));
        final String card_type = card.getCardType();

        // A missing card type is passed to the image lookup as an empty string.
        if (card_type == null) {
            CardImageUtil.INSTANCE.setCardProvider("", holder.ccProvider);
        } else {
            CardImageUtil.INSTANCE.setCardProvider(card_type, holder.ccProvider);
        }
        // The spoken label is the status prefix, then the card type, then "ending in" and the
        // suffix.
        holder.cardLayout.setContentDescription(checkedStatus + card_type + " ending in " + card.getCardSuffix());
        holder.deleteLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by this card's account id and the position this row had when it was
                // bound.
                makeCardDeletion(card.getAccountId(), pos);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only picker mode reacts to a row tap.
                if (availablePayments != null) {
                    defaultTv.setText(billingOptions.get(pos).getCardSuffix());
                    if (card_type == null) {
                        CardImageUtil.INSTANCE.setCardProvider("", defaultIv);
                    } else {
                        CardImageUtil.INSTANCE.setCardProvider(billingOptions.get(pos).getCardType(), defaultIv);
                    }
                    cardListener.onCardClick(pos);
                    // Records the new selection before the redraw, so the rebind moves the check
                    // mark to this row.
                    changedCard = billingOptions.get(pos).getAccountId();
                    // A full refresh is used because both the old and the new checked rows change.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Hides the delete icon while the swipe opens and shows it again on close, so the icon and the
     * revealed delete button are not both visible.
     */
    private void addSwipeListener(final ViewHolder holder) {
        holder.swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                holder.delete.setVisibility(View.GONE);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                holder.delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return billingOptions.size();
    }

    /**
     * Reads the stored auth token (empty string if none) and sends the delete request
     * asynchronously. Only a successful response removes the entry at pos and redraws the list. An
     * unsuccessful response changes nothing, and a network failure is only logged.
     */
    private void makeCardDeletion(final int accountID, final int pos) {
        String authToken = SharedPref.getInstance(context).getCryptoString("authToken", "");
        //make Http call here for deleting card
        ServiceMethods serviceMethods = RetrofitHelper.getInstance().create(ServiceMethods.class);
        Call<GenericMessageResponse> call = serviceMethods.deleteCreditCard(authToken, accountID);
        call.enqueue(new Callback<GenericMessageResponse>() {
            @Override
            public void onResponse(Call<GenericMessageResponse> call, Response<GenericMessageResponse> response) {
                if (response.isSuccessful()) {
                    billingOptions.remove(pos);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<GenericMessageResponse> call, Throwable t) {
                Log.d("CCAdapter", "Delete card failed");
            }
        });
    }
}
