package com.misanor.rscb.navigation.model;

import java.io.Serializable;

/**
 * Has no fields, so a serialized instance carries no data.
 */
public class TrackRequestModal implements Serializable {
}
