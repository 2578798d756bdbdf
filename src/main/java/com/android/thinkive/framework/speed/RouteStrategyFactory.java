package com.android.thinkive.framework.speed;

/** The router of a server's route strategy (the "routeStrategy" of its address configuration). */
public class RouteStrategyFactory {

    /** Every strategy is served by BaseRouter, the one router the framework has here. */
    public static IRoute createRouteStrategy(String routeStrategy) {
        return new BaseRouter();
    }
}
