/*
 * Stores the user's vehicle colour, make and model in Realm.
 */
package com.solrivan.app.Models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.io.Serializable

/**
 * Realm creates instances through the no-arg constructor, and init supplies empty defaults.
 */
open class UserVehicle() : RealmObject(), Serializable {

    @PrimaryKey
    var id: Int

    var color: String

    var make: String

    var model: String

    init {
        id = 1
        color = ""
        make = ""
        model = ""
    }

    /**
     * Both paths set id to 1, so Realm can hold only one UserVehicle row.
     */
    constructor (color:String, make:String,model:String):this(){
        id = 1
        this.color = color
        this.make = make
        this.model = model
    }

}
