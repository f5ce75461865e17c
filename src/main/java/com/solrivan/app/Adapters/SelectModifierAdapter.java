/*
 * Shows one row per option of an OptionGroup in a RecyclerView, with the option name, a cost or
 * calorie label, and a spoken description built from both. A tap on a row records the choice in
 * the shared SelectOptionAdapter under this adapter's optionId. A mandatory group keeps one
 * choice, tracked by previouslySelectedID and the previousSelected TextView. An optional group
 * hands each tap to addMultiModifier, then asks addedMultiModifier whether the option is now
 * added. A chosen name slides right by optionShortenAmt dp and slides back when unchosen, and
 * binding resets that offset from the stored choice.
 */
package com.solrivan.app.Adapters;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrivan.app.Fragments.CustomizeProductFragment;
import com.solrivan.app.Models.OptionGroup;
import com.solrivan.app.R;

public class SelectModifierAdapter extends RecyclerView.Adapter<SelectModifierAdapter.SelectModifierViewHolder>{
    /**
     * Key under which this group's choices are stored in optionAdapter.
     */
    long optionId;

    CustomizeProductFragment fragment;
    OptionGroup modifierOptions;
    SelectOptionAdapter optionAdapter;
    /**
     * Used only by mandatory groups: the name view of the chosen row, so it can slide back when
     * another row is tapped.
     */
    TextView previousSelected;
    String previouslySelectedID;
    boolean madeSeletion = false;

    /**
     * Offset in dp for a chosen name, turned into pixels by fragment.dpiToPixels.
     */
    private int optionShortenAmt=30;

    public SelectModifierAdapter(long optionId, OptionGroup modifierOptions, CustomizeProductFragment fragment,
                                 SelectOptionAdapter optionAdapter){
        this.fragment = fragment;
        this.modifierOptions = modifierOptions;
        this.optionId = optionId;
        this.optionAdapter = optionAdapter;
    }

    @Override
    public SelectModifierAdapter.SelectModifierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.option_modifier_row_item, parent, false);
        return new SelectModifierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectModifierAdapter.SelectModifierViewHolder holder, final int position) {
        holder.modifierName.setText(modifierOptions.getOptions().get(position).getName());
        String optionName = modifierOptions.getOptions().get(position).getName();
        String optionCal = modifierOptions.getOptions().get(position).getBaseCalories();
        Boolean adjustsCal = modifierOptions.getOptions().get(position).isAdjustsParentCalories();
        boolean adjustsPice = modifierOptions.getOptions().get(position).isAdjustsParentPrice();
        //formatted calories number
        if(optionCal != null && Integer.parseInt(optionCal)>0){
            optionCal = fragment.getString(R.string.adds_calories, optionCal);
        }
        else if(optionCal != null && Integer.parseInt(optionCal)<0){
            String numb = String.valueOf(Integer.parseInt(optionCal)* -1);
            optionCal = fragment.getString(R.string.reduces_calories, numb);
        }
        else{
            optionCal = null;
        }

        double optionCost = modifierOptions.getOptions().get(position).getCost();
        // With a nonzero cost, the label depends on the two adjust flags. For example, 1.5 is
        // formatted as "1.50".
        if(optionCost != 0) {
            String cost = String.format("%.2f", optionCost);
            if (adjustsCal && adjustsPice && optionCal != null) {

                optionName = optionName + ", Additional charge $" + cost + " , " + optionCal;
                optionCal = fragment.getString(R.string.pdp_cost_calories, cost, optionCal);
                }
            else if((!adjustsCal || optionCal == null) && adjustsPice){
                optionCal = fragment.getString(R.string.pdp_cost, cost);
                optionName = optionName + ", Additional charge " + cost;
                }
            else if (adjustsCal && !adjustsPice && optionCal != null)
            {
                optionCal = fragment.getString(R.string.pdp_calories, optionCal);
                optionName = optionName + " , " + optionCal;
            }
            else{
                // The empty string is not null, so the label stays visible but blank.
                optionCal = "";
            }
        }
        else if (optionCal != null)
        {
            optionName = optionName + " , " + optionCal;
        }

        holder.modifierCalories.setText(optionCal);
        holder.optionsRow.setContentDescription(optionName);

        // Only null hides the label, so the blank label from the cost branch still takes up space.
        if(optionCal == null){
            holder.modifierCalories.setVisibility(View.GONE);
        }
        else{
            holder.modifierCalories.setVisibility(View.VISIBLE);
        }
        //animation for selections
        final ObjectAnimator growAnimation = ObjectAnimator.ofFloat(holder.modifierName,
                "x", fragment.dpiToPixels(optionShortenAmt));

        // Recycled holders keep the slid position of their previous row, so it is set from this row's state.
        String boundID = String.valueOf(modifierOptions.getOptions().get(position).getId());
        // Mandatory groups compare against the locally kept ID, while optional groups ask
        // optionAdapter, so the two kinds read their state from different places.
        boolean boundSelected = modifierOptions.isMandatory()
                ? boundID.equals(previouslySelectedID)
                : optionAdapter.addedMultiModifier(String.valueOf(optionId), boundID);
        // When this holder is reused for an unchosen row, the reference is dropped so a later tap
        // does not slide a row that shows another option.
        if (boundSelected && modifierOptions.isMandatory()) {
            previousSelected = holder.modifierName;
        } else if (previousSelected == holder.modifierName) {
            previousSelected = null;
        }
        holder.modifierName.setX(boundSelected ? fragment.dpiToPixels(optionShortenAmt) : fragment.dpiToPixels(0));

        holder.optionsRow.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //id of the clicked modifier
                String modifierID = String.valueOf(modifierOptions.getOptions().get(position).getId());
                if(modifierOptions.isMandatory()){

                    // Tapping the option that is already chosen does nothing, so a mandatory group
                    // cannot be cleared by a tap.
                    if(previouslySelectedID == null || !previouslySelectedID.equals(modifierID)) {
                        // The animator is built even when previousSelected is null, but it only
                        // starts after the null check below.
                        final ObjectAnimator shrinkAnimation = ObjectAnimator.ofFloat(previousSelected, "x",
                                fragment.dpiToPixels(0));

                        madeSeletion = true;
                        // The position captured at bind time selects the option. The adapter is
                        // not notified, so other rows are not rebound.
                        optionAdapter.addModifier(modifierID, String.valueOf(optionId));
                        growAnimation.setDuration(500);
                        growAnimation.start();
                        previouslySelectedID = modifierID;

                        if (previousSelected != null && modifierOptions.isMandatory()) {
                            shrinkAnimation.setDuration(500);
                            shrinkAnimation.start();
                        }
                        // The tapped row becomes the one that slides back on the next different
                        // tap.
                        previousSelected = holder.modifierName;
                    }
                }
                //non-mandatory modifiers act like checkbox, can select multiple options
                else{
                    optionAdapter.addMultiModifier(String.valueOf(optionId), modifierID);
                    //if option is added by user, item will slide over. Else, it will move back into place.
                    if(optionAdapter.addedMultiModifier(String.valueOf(optionId), modifierID)){
                        growAnimation.setDuration(500);
                        growAnimation.start();
                    }
                    else{
                        final ObjectAnimator shrinkAnimation = ObjectAnimator.ofFloat(holder.modifierName, "x",
                                fragment.dpiToPixels(0));
                        shrinkAnimation.setDuration(500);
                        shrinkAnimation.start();
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // There is one row per option in the group.
        return modifierOptions.getOptions().size();
    }

    //ViewHolder class to store the following info.
    public class SelectModifierViewHolder extends RecyclerView.ViewHolder {
        TextView modifierName;
        TextView modifierCalories;
        RelativeLayout optionsRow;

        /**
         * The three views are looked up once here and reused on every bind.
         */
        public SelectModifierViewHolder(View view) {
            super(view);
            modifierName = view.findViewById(R.id.modifier_name);
            modifierCalories = view.findViewById(R.id.calories_name);
            optionsRow = view.findViewById(R.id.option_modifier_row);
        }
    }

    //method needed to check if a selection has been made.
    public boolean madeSelection(){
        // Becomes true only when a mandatory row is tapped; rows restored during binding do not
        // set it.
        return madeSeletion;
    }
}
