/*
 * Two layout ids from this package's R, under their own names; the class is not instantiable.
 */
package com.velrodor.smartrobot;

/**
 * Layouts of the robot screen.
 */
public final class Layouts {
    public static final int fragment_smart_robot = R.layout.fragment_smart_robot;
    public static final int smart_robot_input_view = R.layout.smart_robot_input_view;

    private Layouts() {
    }
}
