package com.dradavex.util;

public class ConversionUtilities {
  private ConversionUtilities() {}

  /**
   * Litres * 0.26417 = US Gallons
   */
  public static double convertLitresToUsGallons(double in) {
    // These factors are rounded and are not exact reciprocals, so converting back and forth drifts
    // slightly.
    return in * 0.26417;
  }

  /**
   * US gallons * 3.78541 = litres
   */
  public static double convertUsGallonsToLitres(double in) {
    return in * 3.78541;
  }

  /**
   * Kms * 0.62137 = miles
   */
  public static double convertKmsToMiles(double in) {
    return in * 0.62137;
  }

  /**
   * miles * 1.60934 = kms
   */
  public static double convertMilesToKms(double in) {
    return in * 1.60934;
  }

  /**
   * kph * 0.62137 = mph
   */
  public static double convertKphToMph(double in) {
    return in * 0.62137;
  }

  /**
   * mph * 1.60934 = kph
   */
  public static double convertMphToKph(double in) {
    return in * 1.60934;
  }

  /**
   * Get L/100km economy
   *
   * @param kms Distance travelled
   * @param litres Litres of fuel used to travel those distances
   * @return L/100km value
   */
  public static double toLitresPer100kms(double kms, double litres) {
    // Example: 400 km on 32 L gives 8.0. Zero kms gives Infinity, or NaN if litres is also zero.
    return (100 / kms) * litres;
  }

  /**
   * Get US MPG economy
   * 
   * @param kms Distance travelled (in kms)
   * @param litres Litres of fuel used to travel those distances
   * @return US MPG value
   */
  public static double toMpg(double kms, double litres) {
    // Example: 400 km on 32 L gives 248.55 mi / 8.45 gal, about 29.4. Zero litres gives Infinity.
    return convertKmsToMiles(kms) / convertLitresToUsGallons(litres);
  }

  /**
   *  Convert cost in dollars-per-litre to dollars-per-US-gallon
   *
   * @param in Cost in dollars-per-litre
   * @return Cost in dollars-per-US-gallon
   */
  public static double convertCostPerLitresToUsGallons(double in) {
    // A gallon holds 3.78541 litres, so price per gallon is price per litre times that. Example:
    // 1.00 per L gives 3.79 per gallon.
    return in * 3.78541;
  }

  
  /**
   * Convert cost in dollars-per-US-gallon to dollars-per-litre
   *
   * @param in Cost in dollars-per-US-gallon
   * @return Cost in dollars-per-litre
   */
  public static double convertCostPerUsGallonsToLitres(double in) {
    return in * 0.26417;
  }

}
