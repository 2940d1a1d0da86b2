/*
 * Groups frame tier names as string constants inside an annotation whose source retention drops it
 * from compiled classes.
 */
package net.dravator.dao.model.entity.user;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserFrame {
    String COPPER = "copper";
    String DIAMOND = "diamond";
    String CRYSTAL = "crystal";
    String GOLD = "gold";
    String SILVER = "silver";
    String PLATINUM = "platinum";
    String IRON = "iron";
}
