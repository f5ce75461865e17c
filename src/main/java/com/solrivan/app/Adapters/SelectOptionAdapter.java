/*
 * Shows the choices of one option group of a product as rows and turns taps on them into a
 * CustomizedOptions selection, which is pushed to CustomizeProductFragment through addOption. A
 * mandatory group acts as single-choice: the tapped row's info panel slides right, and the row
 * remembered for this group in the static previousSelected list slides back. An optional group
 * toggles each row on and off. A choice with modifier groups opens a chain of bottom-sheet popups,
 * one per group, each backed by a SelectModifierAdapter, and every popup dismissal pushes the
 * current selection again. In the edit flow, choices saved in a basket are replayed onto each row
 * the first time it is bound.
 */
package com.solrivan.app.Adapters;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Activities.BaseActivity;
import com.solrivan.app.Fragments.CustomizeProductFragment;
import com.solrivan.app.Models.CustomizedOptions;
import com.solrivan.app.Models.Option;
import com.solrivan.app.Models.OptionGroup;
import com.solrivan.app.Models.OptionSelection;
import com.solrivan.app.Models.ProductOptionGroups;
import com.solrivan.app.R;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * One instance serves one group, chosen by optionPosition; newItem holds that group's selection
 * for the adapter's lifetime, except where a click branch replaces it.
 */
public class SelectOptionAdapter extends RecyclerView.Adapter<SelectOptionAdapter.SelectOptionViewHolder>  {

    LayoutInflater inflater;
    CustomizeProductFragment fragment;
    ProductOptionGroups optionGroups;
    RealmList<Option> optionChoices;
    /**
     * Index of the group within optionGroups.getOptionGroup(); it is also the key into
     * previousSelected and the slot passed to fragment.addOption.
     */
    int optionPosition;
    SelectModifierAdapter modifierAdapter;
    CustomizeMenuItemAdapter parentAdapter;
    /**
     * Saved basket choices in order; addSelectedModifiers expects a choice with modifiers to be
     * followed directly by its modifier choices and walks forward from it.
     */
    private com.solrivan.app.Models.Basket.BasketChoice[] previousChoices;
    /**
     * Shared by every instance: slot i holds the info layout of the row last selected in group i,
     * or null. The list always keeps 20 entries, so group positions must stay below 20.
     */
    static ArrayList previousSelected = new ArrayList(Collections.nCopies(20, null));
    /**
     * Distance in dp, converted by fragment.dpiToPixels, that a selected row's info panel slides
     * to.
     */
    private int optionShortenAmt = 30;
    private Boolean isEditFlow = false;
    /**
     * Row positions already replayed in the edit flow; HashSet.add returns false for a repeat, so
     * rebinding a row after scrolling does not add its saved choice twice.
     */
    private final Set<Integer> preselectedPositions = new HashSet<>();

    private Button nextModifyBtn;

    /**
     * Selection for this group handed to fragment.addOption; it keeps accumulating across taps
     * unless a plate/platter branch replaces it with a fresh object.
     */
    CustomizedOptions newItem = new CustomizedOptions();

    /**
     * Constructor for a new item: previousChoices stays null and isEditFlow stays false, so
     * nothing is preselected.
     */
    public SelectOptionAdapter(int optionPosition,
                               ProductOptionGroups productOptionGroups,
                               CustomizeProductFragment customizeProductFragment,
                               CustomizeMenuItemAdapter parentAdapter) {
        this.fragment = customizeProductFragment;
        this.optionGroups = productOptionGroups;
        optionChoices = productOptionGroups.getOptionGroup().get(optionPosition).getOptions();
        this.optionPosition = optionPosition;
        this.parentAdapter = parentAdapter;
    }

    /**
     * Edit-flow constructor: keeps the saved basket choices and sets isEditFlow so
     * onBindViewHolder replays them.
     */
    public SelectOptionAdapter(int optionPosition,
                               ProductOptionGroups productOptionGroups,
                               CustomizeProductFragment customizeProductFragment,
                               com.solrivan.app.Models.Basket.BasketChoice[] choices,
                               CustomizeMenuItemAdapter parentAdapter) {
        this.fragment = customizeProductFragment;
        this.optionGroups = productOptionGroups;
        optionChoices = productOptionGroups.getOptionGroup().get(optionPosition).getOptions();
        this.optionPosition = optionPosition;
        this.parentAdapter = parentAdapter;
        previousChoices = choices;
        isEditFlow = true;
    }

    @Override
    public SelectOptionAdapter.SelectOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because initModifierPopup inflates the bottom sheet with it; a popup
        // only opens from a row click, after rows have been created.
        inflater = LayoutInflater.from(parent.getContext());
        View optionRow = inflater.inflate(R.layout.option_choice_row_item, parent, false);
        return new SelectOptionViewHolder(optionRow);
    }

    /**
     * Fills one row: the visible name is the plain option name, the second line shows price and/or
     * calorie text, and the content description holds a longer spoken form. Example: cost 1.5 with
     * a price adjustment but no calorie adjustment gives costValue "1.50", pdp_cost formatted with
     * it on the second line, and "Name, Additional charge " plus that text as the description.
     */
    private void setCalorieAndNameInfo(SelectOptionViewHolder holder, Option option) {
        String name = option.getName();
        String calorie = option.getBaseCalories();
        boolean isCaloriesModifier = option.isAdjustsParentCalories();
        boolean isPriceModifier = option.isAdjustsParentPrice();

        // baseCalories must be an integer string, otherwise parseInt throws. A negative value takes
        // the "reduces" text with its absolute value, so "-50" reads as reducing 50; zero shows none.
        if (calorie != null) {
            int calories = Integer.parseInt(calorie);
            if (calories > 0) {
                calorie = fragment.getString(R.string.adds_calories, calorie);
            } else if (calories < 0) {
                calories = calories * -1;
                calorie = fragment.getString(R.string.reduces_calories, String.valueOf(calories));
            } else {
                calorie = null;
            }
        }

        // Stays empty when the cost is non-zero but no branch matches, e.g. when neither price nor
        // calories adjust the parent; then no calorie text shows even if baseCalories is set.
        String addPriceCalories = "";
        double cost = option.getCost();
        if (cost != 0) {
            String costValue = String.format("%.2f", cost);
            if (isCaloriesModifier && isPriceModifier && calorie != null) {
                name = name + ", Additional charge $" + costValue + " , " + calorie;
                addPriceCalories = fragment.getString(R.string.pdp_cost_calories, costValue, calorie);
            } else if ((!isCaloriesModifier || calorie == null) && isPriceModifier) {
                addPriceCalories = fragment.getString(R.string.pdp_cost, costValue);
                name = name  + ", Additional charge " + addPriceCalories;
            } else if (isCaloriesModifier && !isPriceModifier && calorie != null) {
                addPriceCalories = fragment.getString(R.string.pdp_calories, calorie);
                name += " , " + addPriceCalories;
            }
        } else if (calorie != null) {
            name += " , " + calorie;
            addPriceCalories = calorie;
        }

        holder.optionChoiceName.setText(option.getName());
        holder.optionChoiceCalories.setText(addPriceCalories);
        holder.optionInfoLayout.setContentDescription(name);
    }

    /**
     * Replays the saved choices onto one row. For an optional group, each saved choice with this
     * option's id is toggled in and pushed. For a mandatory group, a match slides the row, records
     * the group's parent choice id, adds the option, restores its modifiers and pushes the item.
     * The row is then remembered in previousSelected so a later tap slides it back.
     */
    private void preselectOptionsFromEditFlow(SelectOptionViewHolder holder, Option currOption) {
        // Built once and started for each match; the row slides to the same offset a tap would
        // give it.
        ObjectAnimator previousAnimator = ObjectAnimator.ofFloat(holder.optionInfoLayout, "x", fragment.dpiToPixels(optionShortenAmt));
        for (int index = 0; index < previousChoices.length; index++) {
            OptionSelection selected = new OptionSelection();
            selected.setOptionId(String.valueOf(currOption.getId()));
            if (!optionGroups.getOptionGroup().get(optionPosition).isMandatory() && previousChoices[index].getOptionId() == currOption.getId()) {
                newItem.addMultiOption(selected);
                // addedMultiOption reports whether the option is now held, so the slide runs only
                // when the toggle left it selected.
                if (newItem.addedMultiOption(selected)) {
                    previousAnimator.setDuration(500);
                    previousAnimator.start();
                }
                fragment.addOption(newItem, optionPosition);
            }

            else {
                if (previousChoices[index].getOptionId() == currOption.getId()) {
                    previousAnimator.setDuration(500);
                    previousAnimator.start();

                    if (fragment.isPlatePlatterCase()) {
                        if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                            newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                        }
                        newItem.addOption(selected);
                        RealmList<OptionGroup> selectedModifierGroup = currOption.getModifiers();
                            // In the plate/platter case, a match at the first saved position is
                            // the top selection and is passed with its modifier-group count;
                            // matches further on restore modifiers instead.
                            if (index == 0) { // this is the top selection
                                fragment.addTopSelection(newItem, optionPosition, currOption.getModifiers().size());
                            } else if (selectedModifierGroup != null) {
                                // index + 1 makes addSelectedModifiers use previousChoices[index]
                                // as the parent and start scanning at the entry after it.
                                addSelectedModifiers(index + 1, selectedModifierGroup);
                            }
                        fragment.addOption(newItem, optionPosition);
                    } else {
                        if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                            newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                        }
                        newItem.addOption(selected);
                        RealmList<OptionGroup> selectedModifierGroup = currOption.getModifiers();
                        if (selectedModifierGroup != null) {
                            addSelectedModifiers(index + 1, selectedModifierGroup);
                        }
                        fragment.addOption(newItem, optionPosition);
                    }
                    previousSelected.set(optionPosition, holder.optionInfoLayout);
                }
            }
        }
    }

    /**
     * Looks only at the first modifier group and returns true if any of its options carries
     * modifiers of its own, meaning the choice has nested levels. The only caller passes a list of
     * size 2, so get(0) has an entry.
     */
    private Boolean checkForModifiers(RealmList<OptionGroup> optionGroups) {
        RealmList<Option> options = optionGroups.get(0).getOptions();
        for (int index = 0; index < options.size(); index++) {
            if (options.get(index).getModifiers() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final SelectOptionAdapter.SelectOptionViewHolder holder, int position) {

        final Option currOption = optionChoices.get(position);

        setCalorieAndNameInfo(holder, currOption);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Row selected earlier in this group, read from the list shared by all adapters;
                // the animator that slides it back is built even when it is null but is started
                // only when it is not.
                final LinearLayout prevSelected = (LinearLayout) previousSelected.get(optionPosition);
                ObjectAnimator previousAnimator = ObjectAnimator.ofFloat(prevSelected, "x", 0);


                ObjectAnimator selectionAnimator = ObjectAnimator.ofFloat(holder.optionInfoLayout, "x", fragment.dpiToPixels(optionShortenAmt));

                OptionSelection selected = new OptionSelection();
                selected.setOptionId(String.valueOf(currOption.getId()));

                RealmList<OptionGroup> selectedModifierGroup = currOption.getModifiers();

                if (optionGroups.getOptionGroup().get(optionPosition).isMandatory()) {

                    // if mandatory check for previous selection
                    if (prevSelected != null && prevSelected.equals(holder.optionInfoLayout)) {
                        // Tapping the row already chosen adds nothing; it only reopens the
                        // modifier sheet, unless the fragment reports a root PVP choice.
                        if (selectedModifierGroup != null && !fragment.isRootPVPChoice()) {
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            initModifierPopup(currOption.getId(), 0, selectedModifierGroup);
                        }

                    }
                    else {
                        newItem.addOption(selected);

                        // Branch order matters: this branch takes every plate/platter choice
                        // without modifiers, so the size checks below never see a null list for a
                        // plate/platter choice.
                        if (fragment.isPlatePlatterCase() && selectedModifierGroup == null) {
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            fragment.addOption(newItem, optionPosition);
                        }

                        else if (fragment.isPlatePlatterCase() && selectedModifierGroup.size() == 1) {
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            initModifierPopup(currOption.getId(), 0, selectedModifierGroup);
                        }

                        else if (fragment.isPlatePlatterCase() && selectedModifierGroup.size() == 2) {

                            // With nested modifiers, the choice starts a fresh selection and
                            // parentAdapter shows its groups instead of the popup chain; without
                            // them, the two groups are walked by popups.
                            if (checkForModifiers(selectedModifierGroup)) {
                                newItem = new CustomizedOptions();
                                newItem.addOption(selected);
                                parentAdapter.updateOptions(selectedModifierGroup);
                                fragment.addTopSelection(newItem, optionPosition, currOption.getModifiers().size());

                            } else {
                                if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                    newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                                }
                                initModifierPopup(currOption.getId(), 0, selectedModifierGroup);
                            }

                        }

                        else if (!fragment.isPlatePlatterCase() && selectedModifierGroup != null) {
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            initModifierPopup(currOption.getId(), 0, selectedModifierGroup);
                        }

                        else if (fragment.isPlatePlatterCase() && fragment.isRootPVPChoice()) {
                            // Reached only by a plate/platter choice whose modifier list is
                            // non-null and not of size 1 or 2, since earlier branches took the
                            // rest; like the nested two-group case, it starts a fresh selection.
                            newItem = new CustomizedOptions();
                            newItem.addOption(selected);
                            parentAdapter.updateOptions(selectedModifierGroup);
                            fragment.addTopSelection(newItem, optionPosition, currOption.getModifiers().size());
                        }

                        else if (selectedModifierGroup != null) {
                            // Plate/platter choices outside a root PVP choice, with a modifier
                            // list of another size, still go through the popup chain.
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            initModifierPopup(currOption.getId(), 0, selectedModifierGroup);
                        }

                        else {
                            if(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId() != null) {
                                newItem.setParentId(optionGroups.getOptionGroup().get(optionPosition).getParentChoiceId());
                            }
                            // Only a non-plate choice without modifiers ends here; it is pushed at
                            // once, while the popup branches push on dismissal.
                            fragment.addOption(newItem, optionPosition);
                        }

                        selectionAnimator.setDuration(500);
                        selectionAnimator.start();

                        if (prevSelected != null && !prevSelected.equals(holder.optionInfoLayout) &&
                                optionGroups.getOptionGroup().get(optionPosition).isMandatory()) {
                            // Slides the row chosen before back to its resting x of 0.
                            previousAnimator.setDuration(500);
                            previousAnimator.start();
                        }

                        // Inserting and then removing the shifted old entry replaces slot
                        // optionPosition and keeps the list at 20 entries.
                        previousSelected.add(optionPosition, holder.optionInfoLayout);
                        previousSelected.remove(optionPosition + 1);
                    }

                }

                else {
                    // Optional group: addMultiOption toggles and addedMultiOption reports the
                    // result, so a deselected row slides back from its own panel rather than from
                    // previousSelected.
                    newItem.addMultiOption(selected);
                    if (newItem.addedMultiOption(selected)) {
                        selectionAnimator.setDuration(500);
                        selectionAnimator.start();
                    } else {
                        previousAnimator = ObjectAnimator.ofFloat(holder.optionInfoLayout, "x", 0);
                        previousAnimator.setDuration(500);
                        previousAnimator.start();
                    }
                    fragment.addOption(newItem, optionPosition);
                }
            }
        });

        // The preselection is replayed once per row, on its first bind.
        if (isEditFlow) {
            if (preselectedPositions.add(position)) {
                preselectOptionsFromEditFlow(holder, currOption);
            }
            fragment.enableReviewItemBtn(true);
        }
    }

    /**
     * Takes a 1-based parent position: previousChoices[prevChoicePosition - 1] is the parent
     * choice, and scanning for its modifiers starts at index prevChoicePosition. Out-of-range or
     * null entries leave newItem unchanged.
     */
    public void addSelectedModifiers(int prevChoicePosition, RealmList<OptionGroup> selectedModifierGroups) {
        if (previousChoices != null && prevChoicePosition > 0 && previousChoices.length >= prevChoicePosition
                && previousChoices[prevChoicePosition - 1] != null) {
            addSelectedModifiers(previousChoices[prevChoicePosition - 1].getOptionId(), prevChoicePosition, selectedModifierGroups);
        }
    }

    /**
     * Collects the run of saved choices right after the parent that belong to any of its modifier
     * groups. Example: choices [A, M1, M2, B], with M1 and M2 among A's modifiers, called with
     * position 1: M1 and M2 are recorded under A, then B matches none, so the recursion stops. The
     * break leaves only the inner loop, so the remaining groups are still scanned.
     */
    private void addSelectedModifiers(long parentOptionId, int prevChoicePosition, RealmList<OptionGroup> selectedModifierGroups) {
        Boolean mustSelect = false;
        if (previousChoices != null && previousChoices.length > prevChoicePosition && previousChoices[prevChoicePosition] != null) {
            long modifierOptionId = previousChoices[prevChoicePosition].getOptionId();
            for (int groupIndex = 0; groupIndex < selectedModifierGroups.size(); groupIndex++) {
                RealmList<Option> modifiers = selectedModifierGroups.get(groupIndex).getOptions();
                for (int index = 0; index < modifiers.size(); index++) {
                    if (modifierOptionId == modifiers.get(index).getId()) {
                        newItem.addMultiModifier(String.valueOf(parentOptionId), String.valueOf(modifierOptionId));
                        mustSelect = true;
                        break;
                    }
                }
            }
        }
        if (mustSelect) {
            addSelectedModifiers(parentOptionId, prevChoicePosition + 1, selectedModifierGroups);
        }

    }

    /**
     * Attaches the modifier to every selection in newItem whose id equals optionId, then enables
     * the sheet's Next button; with no match the button keeps its state.
     */
    public void addModifier(String modifierOptionId, String optionId) {
        for (OptionSelection selection : newItem.getOptionIds()) {
            if (selection.getOptionId().equals(optionId)) {
                selection.addModifierId(modifierOptionId);
                enableModifierNextBtn(true);
            }
        }
    }

    /**
     * Both delegate straight to newItem, so modifiers picked in a sheet land in the same selection
     * this adapter pushes to the fragment.
     */
    public void addMultiModifier(String modifierOptionId, String optionId) {
        newItem.addMultiModifier(modifierOptionId, optionId);
    }

    public boolean addedMultiModifier(String optionId, String modifierId) {
        return newItem.addedMultiModifier(optionId, modifierId);
    }

    @Override
    public int getItemCount() {
        return optionChoices.size();
    }

    // initializes modifier bottom sheet
    private void initModifierPopup(final long optionId, final int position,
                                   final RealmList<OptionGroup> optionGroup) {
        ((BaseActivity) fragment.getActivity()).togglePopupBackground(true);
        // Shows modifier group number position as a full-screen, focusable popup anchored at the
        // bottom of the fragment's view; dismissModifierPopup switches the activity's background
        // dimming off again.
        View bottomSheetView = inflater.inflate(R.layout.customization_bottom_sheet, null);
        final PopupWindow modifierPopup = new PopupWindow(bottomSheetView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        modifierPopup.showAtLocation(fragment.getView(), Gravity.BOTTOM, 0, 0);
        modifierPopup.setOnDismissListener(dismissModifierPopup);

        // A tap on the outer layout dismisses the sheet, which, like Next, pushes newItem through
        // the dismiss listener.
        bottomSheetView.findViewById(R.id.rl_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifierPopup.dismiss();
            }
        });

        // Returning true consumes every touch on the inner layout, so it never reaches the outer
        // layout's dismiss handler.
        bottomSheetView.findViewById(R.id.rl_int).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        TextView modifierDescription = (TextView) bottomSheetView.findViewById(R.id.modifier_description);
        modifierDescription.setText(optionGroup.get(position).getDescription());

        TextView modifierDescriptionText = (TextView) bottomSheetView.findViewById(R.id.modifier_description_text);
        if (optionGroup.get(position).isMandatory()) {
            modifierDescriptionText.setText("select one");
        } else {
            modifierDescriptionText.setText("optional");
        }

        RecyclerView recyclerView = (RecyclerView) bottomSheetView.findViewById(R.id.modifier_choices_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        // A new SelectModifierAdapter for each sheet; it is given this adapter, which lets its
        // picks reach newItem.
        modifierAdapter = new SelectModifierAdapter(optionId, optionGroup.get(position), fragment, this);
        recyclerView.setAdapter(modifierAdapter);

        // Replaced for each sheet, so enableModifierNextBtn acts on the button of the sheet opened
        // last.
        nextModifyBtn = (Button) bottomSheetView.findViewById(R.id.confirm_modifier_btn);

        // An optional modifier group can be confirmed at once; a mandatory one keeps the layout's
        // state until addModifier enables the button.
        if (!optionGroup.get(position).isMandatory()) {
            nextModifyBtn.setEnabled(true);
        }

        nextModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the listener that pushes newItem; then the next modifier
                // group, if there is one, opens in a new sheet, and after the last group the chain
                // ends.
                modifierPopup.dismiss();
                if (position < optionGroup.size() - 1) {
                    initModifierPopup(optionId, position + 1, optionGroup);
                }
            }
        });
    }

    private void enableModifierNextBtn(boolean isEnable) {
        nextModifyBtn.setEnabled(isEnable);
    }

    private PopupWindow.OnDismissListener dismissModifierPopup =
            new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // The activity can be gone by the time the popup closes; in that case neither
                    // the background nor the fragment is touched.
                    if (fragment.getActivity() != null) {
                        ((BaseActivity) fragment.getActivity()).togglePopupBackground(false);
                        fragment.addOption(newItem, optionPosition);
                    }
                }
            };

    /**
     * Holds the row's views; optionInfoLayout is the panel that slides, and its identity marks the
     * selected row in previousSelected.
     */
    public static class SelectOptionViewHolder extends RecyclerView.ViewHolder  {
        private RelativeLayout rootView;
        private LinearLayout optionInfoLayout;
        private TextView optionChoiceName;
        private TextView optionChoiceCalories;

        public SelectOptionViewHolder(View itemView) {
            super(itemView);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_option_layout);
            optionInfoLayout = (LinearLayout) itemView.findViewById(R.id.option_info_layout);
            optionChoiceName = (TextView) itemView.findViewById(R.id.option_choice_name);
            optionChoiceCalories = (TextView) itemView.findViewById(R.id.option_choice_calories);
        }
    }
}
