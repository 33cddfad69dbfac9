package com.zalnotra.frame;

/** Base of the app's repositories, which fetch data into the LiveData their view models hold. */
public abstract class BaseModel {
}
