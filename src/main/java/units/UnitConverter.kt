package units

import java.util.Locale

/** Millilitres and US fluid ounces: 29.5735 ml to the fl oz. */
object UnitConverter {
    const val ML_PER_FL_OZ = 29.5735

    /** The amount in the given unit: ml as it is, "Fl.Oz" in whole ounces. */
    @JvmStatic
    fun convert(ml: Int, unit: String): Int = if (unit == "Fl.Oz") Math.round(toFlOz(ml)).toInt() else ml

    @JvmStatic
    fun toFlOz(ml: Int): Double = ml / ML_PER_FL_OZ

    /** Ounces for display, e.g. "67.63". */
    @JvmStatic
    fun formatOz(oz: Double): String = String.format(Locale.US, "%.2f", oz)
}

/** Fluid ounces to whole millilitres. */
fun Int.flOzToMl(): Int = (this * UnitConverter.ML_PER_FL_OZ).toInt()
