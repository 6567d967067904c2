package com.edu24.data.db.entity;

/** A record of watched video time waiting to be uploaded. */
public class DBUploadVideoLog {
}
