/*
 * Time of day in which a pulverization is scheduled.
 */
package br.com.dordazo.bee.models;

public enum Period {
    MORNING,    //Matutino
    AFTERNOON   //Vespertino
}
