/*
 * Holds the score as a String, defaulting to empty.
 */
package com.quaralia.jycgt.model;

/**
 * 积分模型
 * 
 * 
 * {"Score":10}
 */
public class JYPointModel
{
	public String Score = "";
}
