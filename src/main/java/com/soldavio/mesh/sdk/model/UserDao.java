/*
 * Room queries for the User table: save one device, replacing any row with the same MAC address,
 * clear all rows, and read every row either once or as LiveData that emits again after each
 * change.
 */
package com.soldavio.mesh.sdk.model;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import static androidx.room.OnConflictStrategy.REPLACE;

@Dao
public interface UserDao {

    @Insert(onConflict = REPLACE)
    void saveUser(User user);

    @Query("DELETE FROM User")
    void deleteAllUser();

    /**
     * Blocking, so call it off the main thread, for example on AppExecutors.diskIO, since Room
     * rejects main-thread queries by default.
     */
    @Query("SELECT * FROM User")
    List<User> getListAllUsers();

    @Query("SELECT * FROM User")
    LiveData<List<User>> getAllUsers();
}
