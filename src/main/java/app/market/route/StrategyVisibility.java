/*
 * Decides whether a strategy id applies to an order value: id 0 always does, id 1 does when
 * PayStatusUtils.isInProgress(order) holds, ids 2 to 7 do for fixed values, and any other id never
 * does.
 */
package app.market.route;

import app.market.PayStatusUtils;

public class StrategyVisibility {
    public static boolean isSupported(int id, int order) {
        if(id == 0){
            return true;
        } else if(id == 1){
            return PayStatusUtils.isInProgress(order);
        } else if(id == 2){
            return (order == 10
                    || order == 11);
        } else if(id == 3){
            return order == 12;
        } else if(id == 5){
            return order == 13;
        } else if(id == 6){
            return order == 14;
        } else if(id == 4){
            return order == 5;
        } else if(id == 7){
            return order == 9;
        }
        return false;
    }
}
