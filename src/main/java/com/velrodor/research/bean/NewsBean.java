package com.velrodor.research.bean;

import java.io.Serializable;

/**
 * A research news answer item.
 */
public class NewsBean implements Serializable {
}
