/*
 * Bottom sheet that lists the user's saved credit cards for paying at the table. The caller
 * creates it with newInstance, hands over the card list, the default-card views, a click listener
 * and the selected card id through setupViews, and then shows it. onViewCreated closes the sheet
 * at once when no list was given; otherwise it binds the close button and a StoredCCAdapter built
 * from those values plus this sheet.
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

import com.solrivan.app.Adapters.StoredCCAdapter;
import com.solrivan.app.Models.CreditCard;
import com.solrivan.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class StoredCCBottomSheetFragmentPayAtTable extends BottomSheetDialogFragment {
    private RecyclerView cardRv;
    private ImageView xButton;
    private LinearLayoutManager layoutManager;
    private ArrayList<CreditCard> savedCC;
    private TextView defaultCardText;
    private ImageView defaultCardImage;
    private StoredCCAdapter.CreditCardClickListener clickedDiffCard;
    private StoredCCAdapter ccAdapter;
    private String selectedCardId;
    /**
     * Takes no arguments; all state arrives through setupViews and is held only in fields, not in
     * saved instance state. A sheet the system recreates (rotation, restored process) has none of
     * it and closes.
     */
    public static StoredCCBottomSheetFragmentPayAtTable newInstance() {
        return new StoredCCBottomSheetFragmentPayAtTable();
    }

    /**
     * Must be called before the sheet's view is created. The list and views are held by reference
     * and passed on to the adapter.
     */
    public void setupViews(ArrayList<CreditCard> list, TextView defaultCardText, ImageView imageView, StoredCCAdapter.CreditCardClickListener listener, String selectedCardId) {
        savedCC = list;
        this.defaultCardText = defaultCardText;
        this.defaultCardImage = imageView;
        this.clickedDiffCard = listener;
        this.selectedCardId = selectedCardId;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_payments_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A null list means setupViews was never called on this instance; returning keeps the view
        // setup from running on a sheet that is closing.
        if (savedCC == null) {
            dismiss();
            return;
        }
        initViews();
        setupCardsAdapter();
    }

    private void initViews() {
        // getView() is non-null here because initViews runs only from onViewCreated.
        cardRv = getView().findViewById(R.id.cards_rv);
        xButton = getView().findViewById(R.id.pick_card_x_button);

        xButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupCardsAdapter() {
        // The adapter receives this sheet along with the caller's views, listener and selected
        // card id.
        ccAdapter = new StoredCCAdapter(savedCC, this, defaultCardText, defaultCardImage, clickedDiffCard, selectedCardId);
        layoutManager = new LinearLayoutManager(getActivity());
        cardRv.setLayoutManager(layoutManager);
        cardRv.setAdapter(ccAdapter);
    }
}
