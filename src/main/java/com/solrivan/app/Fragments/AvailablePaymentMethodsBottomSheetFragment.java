/*
 * Shows the user's saved payment cards in a bottom sheet so a different one can be picked. A
 * caller creates the sheet with newInstance, passes the cards, the views that show the current
 * default card, a click listener and the selected card id through setupViews, and then shows it.
 * onViewCreated later finds the list and builds the adapter from that stored state, so setupViews
 * has to run before the view is created. The adapter receives the sheet itself along with the
 * default-card views and the listener.
 */
package com.solrivan.app.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Adapters.CCAdapter;
import com.solrivan.app.R;
import com.solrivan.app.Utils.Network.Responses.BillingInfoResponse;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AvailablePaymentMethodsBottomSheetFragment extends BottomSheetDialogFragment {
    private RecyclerView cardRv;
    private LinearLayoutManager layoutManager;
    private CCAdapter ccAdapter;

    private ImageView xButton;
    private TextView defaultCardText;
    private ImageView defaultCardImage;
    private CCAdapter.CCClickListener clickedDiffCard;
    private int selectedCardId;
    private List<BillingInfoResponse> billingOptions;

    public static AvailablePaymentMethodsBottomSheetFragment newInstance() {
        return new AvailablePaymentMethodsBottomSheetFragment();
    }

    /**
     * Copies only entries whose card type is non-null, so three entries with one missing type
     * leave two in the list, and an empty input gives an empty list. cardData itself must not be
     * null, since the loop reads it directly.
     */
    public void setupViews(List<BillingInfoResponse> cardData, TextView defaultCardText, ImageView defaultCardImage, CCAdapter.CCClickListener ccClickListener, int selectedCardId) {
        billingOptions = new ArrayList<>();
        for (BillingInfoResponse cards : cardData) {
            if (cards.getCardType() != null) {
                billingOptions.add(cards);
            }
        }

        this.defaultCardText = defaultCardText;
        this.defaultCardImage = defaultCardImage;
        this.clickedDiffCard = ccClickListener;
        this.selectedCardId = selectedCardId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_payments_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews();
        setupCardsAdapter();
    }

    /**
     * getView() is only non-null once onCreateView has returned, which is why this runs from
     * onViewCreated.
     */
    private void initViews () {
        cardRv = getView().findViewById(R.id.cards_rv);
        xButton = getView().findViewById(R.id.pick_card_x_button);
        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupCardsAdapter () {
        ccAdapter = new CCAdapter(billingOptions, this, defaultCardText, defaultCardImage, clickedDiffCard, selectedCardId);
        layoutManager = new LinearLayoutManager(getActivity());
        cardRv.setLayoutManager(layoutManager);
        cardRv.setAdapter(ccAdapter);
    }

}
