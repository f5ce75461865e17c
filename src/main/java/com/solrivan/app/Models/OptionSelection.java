/*
 * Tracks the modifier ids chosen for one option in the order added and renders them as one
 * comma-joined string.
 */
package com.solrivan.app.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class OptionSelection implements Serializable {

    String optionId;
    ArrayList<String> modifierIds= new ArrayList<>();

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public ArrayList<String> getModifierList(){
        return modifierIds;
    }

    public void addModifierId(String id)
    {
        this.addModifierId(id, false);
    }

    /**
     * Example: with [a, b] from multi-select adds, a single-select add of c gives [b, c], since
     * only index 0 is dropped; duplicates are not checked.
     */
    public void addModifierId(String id, boolean multiSelect)
    {
        // single-select replaces the earliest chosen modifier
        if(modifierIds.size() != 0 && !multiSelect) {
            modifierIds.remove(0);
        }
        modifierIds.add(id);

    }

    /**
     * Each id gets a leading comma, so [a, b] yields ",a,b".
     */
    public String getModifierIds(){

        StringBuilder ids = new StringBuilder();
        for(int i=0; i< modifierIds.size(); i++) {
            ids.append(",");
            ids.append(modifierIds.get(i));
        }
        return ids.toString();
    }

    /**
     * List.remove(Object) drops only the first equal id; an absent id changes nothing.
     */
    public void removeModifierId(String id) {
        modifierIds.remove(id);
    }
}
