package com.talvirio.android.hightway.model;

/**
 * A road of the nearby road status list (the list is kept, nothing fills it yet).
 */
public class ModelGaoSuLuKuang {
}
