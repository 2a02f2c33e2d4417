package com.cyvelio.watertracker.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import databinding.ActivityCdGoalBinding
import com.cyvelio.health.waterreminder.hydration.R
import database.ReminderDatabaseHelper
import units.UnitConverter
import units.flOzToMl
import java.text.DecimalFormat
import helpers.GoalPreferences

/**
 * Collects gender, height and weight from the previous screen, suggests a goal and lets the user
 * pick one on the wheel. Saving stores it, marks first launch done and opens the main screen.
 */
class CdGoalActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCdGoalBinding
    private var isMetric = true
    private var dailyGoal = 0

    private var weight = ""
    private var weightUnit: String = ""

     private var height = ""
    private var heightUnit: String = ""

    private var gender = ""
    private var goalType= "ml"



    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCdGoalBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Light status bar with white background
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        // Retrieve values passed from the previous activity
        weightUnit = intent.getStringExtra("selectedUnit") ?: ""
        height = intent.getStringExtra("selectedHeight") ?: ""
        gender = intent.getStringExtra("selectedGender") ?: ""
        heightUnit = intent.getStringExtra("selectedHeightUnit") ?: ""
        weight = intent.getStringExtra("selectedWeight") ?: ""

        // Log the retrieved values for debugging purposes
        Log.d("CdGoalActivity", "Selected Gender: $gender")
        Log.d("CdGoalActivity", "Selected Height: $height")
        Log.d("CdGoalActivity", "Selected unitweight: $weightUnit")
        Log.d("CdGoalActivity", "Selected weight: $weight")
        Log.d("CdGoalActivity", "Selected unitheight: $heightUnit")
        // Compute the actual goal
        computeDailyGoal()
        updateGoalDisplay()
         // Initialize the WheelPicker for goal selection
        with(binding.wheelPicker) {
            // Set the color for unselected items
            itemTextColor = ContextCompat.getColor(this@CdGoalActivity, R.color.blue2)

            // Set the color for the selected item
            selectedItemTextColor = ContextCompat.getColor(this@CdGoalActivity, R.color.blue)

            // Set other properties for the WheelPicker
            isAtmospheric = true
            isCurved = true
            itemTextSize = 90
            isCyclic = true
        }
        // Reads dailyGoal, so computeDailyGoal has to run before this.
        populateWheel()
        setupUnitToggles()
        setupSaveButton()
        setupHour()
    }




    /**
     * Calculate the daily water intake goal based on user's weight and gender.
     */
    private fun computeDailyGoal() {
        // Blank or non-numeric weight becomes 0, so a male or female goal falls to the 100 ml
        // floor.
        val w = weight.toFloatOrNull() ?: 0f
        val h = height.toFloatOrNull() ?: 0f

        // Male uses 37 per weight unit and female 31, both kept within 100..8000 ml: 70 gives 2590
        // ml and 60 gives 1860 ml. Any other gender text, including empty, gives 2000 ml.
        dailyGoal = when {
            // Male logic with weight multiplier
            gender.equals("male", ignoreCase = true) -> {
                // Calculate based on weight (ml)
                val goalByWeight = (37 * w).toInt()
                // Clamping by weight
                goalByWeight.coerceIn(100, 8000) // Minimum 100 ml, Maximum 8000 ml
            }
            // Female logic with weight multiplier
            gender.equals("female", ignoreCase = true) -> {
                // Calculate based on weight (ml)
                val goalByWeight = (31 * w).toInt()

                // Clamping by weight
                goalByWeight.coerceIn(100, 8000) // Minimum 100 ml, Maximum 8000 ml
            }
            // Default goal if gender is unspecified
            else -> 2000 // Default 2000 ml (2L)
        }

        // dailyGoal is always in ml, and only goalType follows the unit. This must run after
        // isMetric changes so updateGoalDisplay takes the right branch.
        goalType = if (isMetric) "ml" else "Fl.Oz"
    }

    /**
     * Setup the Save button click interaction.
     */
    private fun setupSaveButton() {
        binding.saveButton.setOnClickListener {
            // Save the selected goal
            saveGoal(it)
        }
    }



    /**
     * Setup toggle buttons for switching between ml and fl oz units.
     */
    private fun setupUnitToggles() {
        binding.mlButton.setOnClickListener {
            // Switch to ml
            selectMl(it)
        }

        binding.flOzButton.setOnClickListener {
            // Switch to fl oz
            selectFlOz(it)
        }
    }
    /**
     * Apply the 24-hour setting and enable the wheel picker's indicator.
     */
    private fun setupHour() {
        binding.wheelPicker.setHourFormat(24)
        binding.wheelPicker.setIndicator(true) // Enable indicator
    }


    private fun selectMl(view: View) {
        // Tapping the unit already selected does nothing.
        if (!isMetric) {
            isMetric = true
            updateToggleStyles()
            // Runs before computeDailyGoal because dailyGoal stays in ml whatever the unit, so the
            // wheel can be rebuilt from it straight away.
            populateWheel()
            computeDailyGoal()
            updateGoalDisplay()
        }
    }

    private fun selectFlOz(view: View) {
        if (isMetric) {
            isMetric = false
            updateToggleStyles()
            populateWheel()
            computeDailyGoal()
            updateGoalDisplay()
        }
    }

    /**
     * Format the goal for the selected unit (ml or fl oz).
     */
    private fun updateGoalDisplay() {
        if (goalType == "Fl.Oz") {
            // Convert goal to fl oz (1 ml = 0.033814 fl oz)
            val flOz = dailyGoal / UnitConverter.ML_PER_FL_OZ
            val formattedValue = DecimalFormat("#.##").format(flOz)

        } else {
            // Goal in ml
            val formattedValue = dailyGoal.toString()
        }
    }

    /**
     * Save the selected goal and open the main screen.
     */
    @SuppressLint("MissingInflatedId")
    private fun saveGoal(view: View) {

        // Get selected value from the wheel picker
        val position = binding.wheelPicker.currentItemPosition
        // data holds the strings set by populateWheel. An out-of-range position reads as "0".
        val amtList = binding.wheelPicker.data as List<String>
        val selectedAmt = amtList.getOrNull(position) ?: "0"


        // The ml value is not clamped, so "0" saves a 0 goal. The fl oz value defaults to 3 and is
        // kept within 3..270.
        val userGoal = if (isMetric) {
            // Parse the value and filter non-digit characters
            val sanitizedValue = selectedAmt.filter { it.isDigit() }
            sanitizedValue.toIntOrNull() ?: 0
        } else {
            // Ensure the input is numeric
            val sanitizedValue = selectedAmt.filter { it.isDigit() }
            val parsedValue = sanitizedValue.toIntOrNull() ?: 3 // Default value

            parsedValue.coerceIn(3, 270)
        }


        // Shadows the field and is rebuilt from isMetric. The stored and passed goal is converted
        // to ml, and goalType only records the unit the user picked.
        val goalType = if (isMetric) "ml" else "Fl.Oz"

        // Convert fl oz to ml if needed
        val waterGoal = if (goalType == "Fl.Oz") userGoal.flOzToMl() else userGoal

        // Log the goal and type
        Log.d("CdGoalActivity", "Selected water: $waterGoal $goalType")

        // Save the daily goal and goal type
        GoalPreferences.saveGoal(this, waterGoal, goalType)


        // create an instance of the database helper
        val dbHelper = ReminderDatabaseHelper(this)

        // save the goal together with the user's choices
        val rowId = dbHelper.save(
            waterGoal, goalType,
            gender, height, weightUnit, weight, heightUnit)

        // check if data is saved
        if (rowId != -1L) {
            // A row id of -1 counts as a failed save. The first-launch flag is cleared and the
            // main screen opens either way.
            Toast.makeText(this, getString(R.string.hydration_goal_saved), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, getString(R.string.failed_to_set_goal), Toast.LENGTH_SHORT).show()
        }

        // mark first launch completed
        val sharedPreferences = getSharedPreferences("WaterTrackerPrefs", MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("isFirstLaunch", false) // Set first launch flag to false
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply() // Commit changes to SharedPreferences

        // open the main activity
        val intent = Intent(this, CdMainActivity::class.java)

        // send data to main activity
        intent.putExtra("dailyGoal", waterGoal)
        intent.putExtra("goalType", goalType)

        // send user choices to main activity
        intent.putExtra("gender", gender)
        intent.putExtra("height", height)
        intent.putExtra("unitWeight", weightUnit)
        intent.putExtra("weight", weight)
        intent.putExtra("unitHeight", heightUnit)

        startActivity(intent)
        // Removes this screen so Back from the main screen does not return to goal setup.
        finish() // Close the current activity
    }

    fun populateWheel() {
        val amtList = ArrayList<String>()

        if (isMetric) {
            // Generate list for ml (100 to 8000 in steps of 100)
            for (amt in 100..8000 step 100) {
                amtList.add(amt.toString())
            }
            // The goal is rounded to the wheel's 100 ml step, so 2590 selects 2600.
            val index = amtList.indexOf(((dailyGoal + 50) / 100 * 100).toString())
            // Ensure the index is within bounds
            val safeIndex = if (index >= 0) index else 0 // Defaulting to 0 if not found
            binding.wheelPicker.setSelectedItemPosition(safeIndex)
        } else {
            // Generate list for fl oz (3 to 270 in steps of 1)
            for (amt in 3..270) {
                amtList.add(amt.toString())
            }
            // Convert `dailyGoal` (in ml) to fl oz
            val flOzValue = (dailyGoal / UnitConverter.ML_PER_FL_OZ).toInt()
            // Ensure the flOzValue is within the valid range
            val clampedFlOzValue = flOzValue.coerceIn(3, 270)

            val index = amtList.indexOf(clampedFlOzValue.toString())
            // Ensure the index is within bounds
            val safeIndex = if (index >= 0) index else 0 // Defaulting to 0 if not found
            binding.wheelPicker.setSelectedItemPosition(safeIndex)
        }

        // Set updated data to the wheel picker
        binding.wheelPicker.data = amtList
    }



    /**
     * Update the background and text color of the selected toggle buttons.
     */
    private fun updateToggleStyles() {
        if (isMetric) {
            binding.mlButton.setBackgroundResource(R.drawable.selected_toggle) // Selected background
            binding.mlButton.setTextColor(ContextCompat.getColor(this, R.color.white)) // Selected text color
            binding.flOzButton.setBackgroundResource(android.R.color.transparent) // Unselected background
            binding.flOzButton.setTextColor(ContextCompat.getColor(this, R.color.black)) // Unselected text color
        } else {
            binding.flOzButton.setBackgroundResource(R.drawable.selected_toggle) // Selected background
            binding.flOzButton.setTextColor(ContextCompat.getColor(this, R.color.white)) // Selected text color
            binding.mlButton.setBackgroundResource(android.R.color.transparent) // Unselected background
            binding.mlButton.setTextColor(ContextCompat.getColor(this, R.color.black)) // Unselected text color
        }
    }


}
