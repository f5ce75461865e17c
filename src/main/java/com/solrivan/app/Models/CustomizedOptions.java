/*
 * Tracks the option picks for one parent item and the modifier ids picked under each option.
 * addOption handles single-choice picks by replacing the first entry. addMultiOption and
 * addMultiModifier toggle an entry on or off, and addedMultiOption and addedMultiModifier report
 * whether one is present. Options are matched on getOptionId and modifiers on string equality.
 */
package com.solrivan.app.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomizedOptions implements Serializable {

    String parentId;
    ArrayList<OptionSelection> optionIds;

    public CustomizedOptions() {
        optionIds = new ArrayList<>();
    }

    public ArrayList<OptionSelection> getOptionIds() {
        return optionIds;
    }


    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void addOption(OptionSelection option) {
        addOption(option, false);
    }

    // Without multiOption, the new option replaces the first selected one
    public void addOption(OptionSelection option, boolean multiOption) {
        // For example, with [A] selected, addOption(B) removes A and gives [B]; with [A, B],
        // addOption(C) gives [B, C]; with multiOption true, any list just grows.
        if (optionIds.size() == 0 || multiOption) {
            optionIds.add(option);
        } else {
            optionIds.remove(0);
            optionIds.add(option);
        }
    }

    // Toggles the option: removes it if already selected, otherwise adds it
    public void addMultiOption(OptionSelection option) {

        // index is read only when remove is true, so its starting value of 0 is never used to
        // remove anything.
        int index = 0;
        boolean remove = false;
        for (int i = 0; i < optionIds.size(); i++) {
            if (optionIds.get(i).getOptionId().equals(option.getOptionId())) {
                index = i;
                remove = true;
                break;
            }
        }

        if (remove) {
            optionIds.remove(index);
        } else {
            addOption(option, true);
        }
    }

    /**
     * Returns true on the first option with an equal id, and false for an empty list.
     */
    public boolean addedMultiOption(OptionSelection option) {
        boolean added = false;
        for (int i = 0; i < optionIds.size(); i++) {
            if (optionIds.get(i).getOptionId().equals(option.getOptionId())) {
                added = true;
                break;
            }
        }

        return added;
    }

    /**
     * Precondition: optionIds must not be empty, since get(index) further down is reached even
     * when no id matches.
     */
    public void addMultiModifier(String optionId, String modifierId) {

        int index = 0;
        for (int i = 0; i < optionIds.size(); i++) {
            if (optionId.equals(optionIds.get(i).getOptionId())) {
                index = i;
                break;
            }
        }

        ArrayList<String> modifierList = optionIds.get(index).getModifierList();


        int modIndex = 0;
        boolean remove = false;
        for (int i = 0; i < modifierList.size(); i++) {
            if (modifierList.get(i).equals(modifierId)) {
                modIndex = i;
                remove = true;
                break;
            }
        }

        // Toggles the modifier: a present id is removed from the option's modifier list, and an
        // absent id is added through addModifierId with true.
        if (remove) {
            optionIds.get(index).getModifierList().remove(modIndex);
        } else {
            optionIds.get(index).addModifierId(modifierId, true);
        }
    }

    /**
     * Uses the same option lookup as addMultiModifier, with the same non-empty precondition, but
     * only reads the list.
     */
    public boolean addedMultiModifier(String optionId, String modifierId) {


        int index = 0;
        for (int i = 0; i < optionIds.size(); i++) {
            if (optionId.equals(optionIds.get(i).getOptionId())) {
                index = i;
                break;
            }
        }

        ArrayList<String> modifierList = optionIds.get(index).getModifierList();

        boolean added = false;
        for (int i = 0; i < modifierList.size(); i++) {
            if (modifierList.get(i).equals(modifierId)) {
                added = true;
                break;
            }
        }

        return added;
    }


}
