package com.ralvivik.wuwu.entity;

/**
 * A school of a district list. Callers only declare a list of it; no field is read.
 */
public class SchoolListEntity {
}
