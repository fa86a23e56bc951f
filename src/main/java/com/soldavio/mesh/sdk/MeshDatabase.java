/*
 * Declares the Room database holding the User and Mesh tables at schema version 1, with no schema
 * export. Room generates the implementation, and the two getters return its data access objects.
 */
package com.soldavio.mesh.sdk;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.soldavio.mesh.sdk.model.Mesh;
import com.soldavio.mesh.sdk.model.MeshDao;
import com.soldavio.mesh.sdk.model.User;
import com.soldavio.mesh.sdk.model.UserDao;

/**
 * Local cache of the connected devices and the mesh nodes.
 */
@Database(entities = {User.class, Mesh.class}, version = 1, exportSchema = false)
public abstract class MeshDatabase extends RoomDatabase {

    public abstract UserDao userDao();

    public abstract MeshDao meshDao();
}
