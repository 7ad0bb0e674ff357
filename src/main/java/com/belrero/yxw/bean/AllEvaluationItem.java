package com.belrero.yxw.bean;

/**
 * One user's evaluation of a repair shop. The server sends none yet, so it holds no fields.
 */
public class AllEvaluationItem {
}
