/*
 * Shows one row per option group of a product being customized. Each row holds the group's
 * description and a nested list driven by a SelectOptionAdapter for that group index, which is
 * given this adapter so it can push new groups back through updateOptions. While binding, any
 * group whose metadata marks nested modifiers is flattened: its options are replaced by those of
 * the first option's first modifier group, and that first option's id becomes the parent choice
 * id. The three-argument constructor switches on edit mode, which passes the basket's previous
 * choices down to every nested adapter.
 */
package com.solrivan.app.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Fragments.CustomizeProductFragment;
import com.solrivan.app.Models.Basket.BasketChoice;
import com.solrivan.app.Models.MasterModel;
import com.solrivan.app.Models.MetaDataItem;
import com.solrivan.app.Models.OptionGroup;
import com.solrivan.app.Models.ProductOptionGroups;
import com.solrivan.app.R;

import io.realm.RealmList;

public class CustomizeMenuItemAdapter extends RecyclerView.Adapter<CustomizeMenuItemAdapter.CustomizeMenuItemViewHolder> {

    private ProductOptionGroups optionGroup;
    /**
     * True only when the constructor with previous choices was used. It selects which
     * SelectOptionAdapter constructor binding calls.
     */
    private Boolean isEditFlow = false;
    private BasketChoice[] previousChoices;
    CustomizeProductFragment fragment;
    /**
     * Holds the id of the last group flattened during binding.
     */
    String parentOptionId;

    public CustomizeMenuItemAdapter(ProductOptionGroups optionGroup, CustomizeProductFragment fragment) {
        this.fragment = fragment;
        this.optionGroup = optionGroup;
    }

    public CustomizeMenuItemAdapter(ProductOptionGroups optionGroup, BasketChoice[] previousChoices, CustomizeProductFragment fragment) {
        this.fragment = fragment;
        this.optionGroup = optionGroup;
        this.previousChoices = previousChoices;
        isEditFlow = true;
    }

    public static class CustomizeMenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView optionCategoryName, optionQuantity;
        RecyclerView choices;

        public CustomizeMenuItemViewHolder(View itemView, Context context) {
            super(itemView);
            optionCategoryName = itemView.findViewById(R.id.option_category_name);
            optionQuantity = itemView.findViewById(R.id.select_quantity_text);
            choices = itemView.findViewById(R.id.option_choices_layout);
            choices.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public CustomizeMenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selection_option_layout, parent, false);
        // The nested list's layout manager is built with the fragment's context, not the parent's.
        return new CustomizeMenuItemViewHolder(itemView, fragment.getContext());
    }

    @Override
    public void onBindViewHolder(CustomizeMenuItemViewHolder holder, final int position) {
        holder.optionCategoryName.setText(optionGroup.getOptionGroup().get(position).getDescription());
        // flatten groups with nested modifiers into the first option's first modifier group
        for (int i = 0; i < optionGroup.getOptionGroup().size(); i++) {
            OptionGroup currentOptionGroup = optionGroup.getOptionGroup().get(i);
            RealmList<MetaDataItem> optionGroupMetaData = currentOptionGroup.getMetaDataItem();
            if (optionGroupMetaData != null && Boolean.parseBoolean(MasterModel.Companion.findMetaDataField("hasNestedModifiers", optionGroupMetaData))) {
                parentOptionId = String.valueOf(currentOptionGroup.getId());
                currentOptionGroup.setParentChoiceId(String.valueOf(optionGroup.getOptionGroup().get(i).getOptions().get(0).getId()));
                currentOptionGroup.setOptions(currentOptionGroup.getOptions().get(0).getModifiers().get(0).getOptions());
                // With the metadata removed, later binds no longer match this group, so it is
                // flattened only once.
                currentOptionGroup.setMetaDataItem(null); //cleared so the group is not flattened again
                optionGroup.getOptionGroup().remove(i);
                optionGroup.getOptionGroup().add(i, currentOptionGroup); //replacement
            }
        }
        // A new nested adapter is built on every bind, so each row always reflects the current
        // groups.
        if (isEditFlow) {
            holder.choices.setAdapter(new SelectOptionAdapter(position, optionGroup, fragment, previousChoices, this));
        } else {
            holder.choices.setAdapter(new SelectOptionAdapter(position, optionGroup, fragment, this));
        }

    }

    @Override
    public int getItemCount() {
        return optionGroup.getOptionGroup().size();
    }

    /**
     * A null list is ignored. With exactly one current group, the new groups are appended after
     * it. Otherwise the current first group is kept at the front: it is inserted into the given
     * list when that list starts with a different group. Otherwise the given list is used as it
     * is.
     */
    public void updateOptions(RealmList<OptionGroup> realmList) {
        if (realmList == null)
            return;
        // The count is taken before the swap so the change in row count can be reported.
        int oldCount = getItemCount();
        if (optionGroup.getOptionGroup().size() == 1)
            optionGroup.getOptionGroup().addAll(realmList);
        else {
            if (!optionGroup.getOptionGroup().first().equals(realmList.first())) {
                realmList.add(0, optionGroup.getOptionGroup().first());
                optionGroup.setOptionGroup(realmList);
            } else
                optionGroup.setOptionGroup(realmList);
        }
        // Row 0 keeps its group, so only rows from index 1 on are refreshed; rows past the old or
        // new end are reported as inserted or removed.
        notifyItemRangeChanged(1, Math.min(oldCount, getItemCount()) - 1);
        // Example: going from 3 rows to 5 refreshes rows 1 and 2 and inserts 2 rows at index 3.
        // Going from 4 rows to 2 refreshes row 1 and removes 2 rows from index 2.
        if (getItemCount() > oldCount)
            notifyItemRangeInserted(oldCount, getItemCount() - oldCount);
        else
            notifyItemRangeRemoved(getItemCount(), oldCount - getItemCount());
    }
}
