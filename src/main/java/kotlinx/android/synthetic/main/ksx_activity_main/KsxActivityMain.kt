package kotlinx.android.synthetic.main.ksx_activity_main

import android.app.Activity
import android.widget.RadioGroup

import oms.mmc.fortunetelling.measuringtools.liba_core.R

/** The views of layout ksx_activity_main that MainActivity reads by their ids. */
val Activity.rg_tab: RadioGroup
    get() = findViewById<RadioGroup>(R.id.rg_tab)!!
