package com.velrodor.openaccount.entity;

/**
 * 视频见证的坐席
 */
public class WorkerEntity {
}
