package br.com.dordazo.bee.models;

/**
 * Role of a user in the app.
 */
public enum UserType {
    BEEKEEPER,      //Apicultor
    PRODUCER,       //Produtor
    PROVIDER        //Fornecedor
}
