package com.calteto.rajdarbarinfo.model;

/**
 * Element type of ReferalData's data list.
 */
public class ReferalDataa {
}
